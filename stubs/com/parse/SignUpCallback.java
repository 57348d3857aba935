// Stand-in for the Parse Android SDK's SignUpCallback: called on the main thread when a sign-up ends.
package com.parse;

public interface SignUpCallback {
    void done(ParseException e);
}

// Stand-in for the Parse Android SDK's LogOutCallback: called on the main thread when a log-out ends.
package com.parse;

public interface LogOutCallback {
    void done(ParseException e);
}

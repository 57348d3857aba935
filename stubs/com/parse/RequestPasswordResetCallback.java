// Stand-in for the Parse Android SDK's RequestPasswordResetCallback: called on the main thread after a reset request.
package com.parse;

public interface RequestPasswordResetCallback {
    void done(ParseException e);
}

// Stand-in for the Parse Android SDK's GetDataCallback: called on the main thread with a file's bytes or an error.
package com.parse;

public interface GetDataCallback {
    void done(byte[] data, ParseException e);
}

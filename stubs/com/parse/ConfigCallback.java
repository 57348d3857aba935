// Stand-in for the Parse Android SDK's ConfigCallback: called on the main thread with the fetched config or an error.
package com.parse;

public interface ConfigCallback {
    void done(ParseConfig config, ParseException e);
}

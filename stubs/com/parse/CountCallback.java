// Stand-in for the Parse Android SDK's CountCallback: called on the main thread with a query's count or an error.
package com.parse;

public interface CountCallback {
    void done(int count, ParseException e);
}

// Stand-in for the Parse Android SDK's FunctionCallback: a cloud function's result, on the main thread.
package com.parse;

public interface FunctionCallback<T> {
    void done(T result, ParseException e);
}

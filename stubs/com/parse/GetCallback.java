// Stand-in for the Parse Android SDK's GetCallback: called on the main thread with one object or an error.
package com.parse;

public interface GetCallback<T extends ParseObject> {
    void done(T object, ParseException e);
}

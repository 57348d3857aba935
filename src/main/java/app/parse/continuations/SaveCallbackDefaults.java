/*
 * Casts the Throwable to ParseException and forwards it to SaveCallback.done.
 */
package app.parse.continuations;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class SaveCallbackDefaults {
    public static void done(SaveCallback saveCallback, Throwable error) {
        saveCallback.done((ParseException) error);
    }
}

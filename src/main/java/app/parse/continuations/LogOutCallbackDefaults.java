/*
 * Static helper that casts a Throwable to ParseException for LogOutCallback.done; a null error
 * stays null.
 */
package app.parse.continuations;

import com.parse.LogOutCallback;
import com.parse.ParseException;

public final class LogOutCallbackDefaults {
    public static void done(LogOutCallback logOutCallback, Throwable error) {
        logOutCallback.done((ParseException) error);
    }
}

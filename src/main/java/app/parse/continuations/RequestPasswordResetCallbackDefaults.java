/*
 * Static helper that casts the Throwable to ParseException before calling
 * RequestPasswordResetCallback.done; a null error stays null.
 */
package app.parse.continuations;

import com.parse.ParseException;
import com.parse.RequestPasswordResetCallback;

public final class RequestPasswordResetCallbackDefaults {
    public static void done(RequestPasswordResetCallback requestPasswordResetCallback, Throwable error) {
        requestPasswordResetCallback.done((ParseException) error);
    }
}

/*
 * Casts the Throwable to ParseException and forwards it to SignUpCallback.done; null stays null.
 */
package app.parse.continuations;

import com.parse.ParseException;
import com.parse.SignUpCallback;

public final class SignUpCallbackDefaults {
    public static void done(SignUpCallback signUpCallback, Throwable error) {
        signUpCallback.done((ParseException) error);
    }
}

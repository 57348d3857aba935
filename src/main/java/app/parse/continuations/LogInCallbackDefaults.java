/*
 * Static helper that casts an untyped user and error to the ParseUser and ParseException that
 * LogInCallback.done takes.
 */
package app.parse.continuations;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

public final class LogInCallbackDefaults {
    public static void done(LogInCallback logInCallback, Object user, Throwable error) {
        logInCallback.done((ParseUser) user, (ParseException) error);
    }
}

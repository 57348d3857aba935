/*
 * Passes the outcome of a Parse password reset request, carried only as a possible ParseException,
 * to PasswordResetScreen.onPasswordResetDone.
 */
package app.auth.callback;

import com.parse.ParseException;
import com.parse.RequestPasswordResetCallback;

public final class PasswordResetCallback implements RequestPasswordResetCallback
{
    public final PasswordResetScreen owner;

    public PasswordResetCallback(PasswordResetScreen owner)
    {
        this.owner = owner;
    }

    @Override
    public final void done(ParseException e) {
        owner.onPasswordResetDone(e);
    }
}

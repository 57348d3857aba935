/*
 * Passes the outcome of a Parse sign-up to SignUpScreen.onSignUpDone; the only data it carries is
 * the possible ParseException.
 */
package app.auth.callback;

import com.parse.ParseException;
import com.parse.SignUpCallback;

public final class SignUpErrorCallback implements SignUpCallback
{
    public final SignUpScreen owner;

    public SignUpErrorCallback(SignUpScreen owner)
    {
        this.owner = owner;
    }

    @Override
    public final void done(ParseException e) {
        owner.onSignUpDone(e);
    }
}

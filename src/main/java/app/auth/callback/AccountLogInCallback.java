/*
 * Forwards a Parse log-in result, the user and any error, to the LogInScreen that created it
 * through onLogInDone.
 */
package app.auth.callback;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

public final class AccountLogInCallback implements LogInCallback
{
    public final LogInScreen owner;

    public AccountLogInCallback(LogInScreen owner)
    {
        this.owner = owner;
    }

    @Override
    public final void done(ParseUser user, ParseException e) {
        owner.onLogInDone(user, e);
    }
}

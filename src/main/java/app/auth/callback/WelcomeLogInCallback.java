/*
 * Forwards a Parse log-in result, the user and any ParseException, to the WelcomeActivity that
 * created this callback through its onLogInDone method.
 */
package app.auth.callback;

import bnb.App_kor_cherish_bnb.auth.WelcomeActivity;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

public final class WelcomeLogInCallback implements LogInCallback
{
    public final WelcomeActivity owner;

    public WelcomeLogInCallback(WelcomeActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public final void done(ParseUser user, ParseException e) {
        owner.onLogInDone(user, e);
    }
}

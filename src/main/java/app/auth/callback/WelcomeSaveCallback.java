/*
 * Passes the outcome of a Parse save, carried only as a possible ParseException, to
 * WelcomeActivity.onWelcomeSaved.
 */
package app.auth.callback;

import bnb.App_kor_cherish_bnb.auth.WelcomeActivity;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class WelcomeSaveCallback implements SaveCallback
{
    public final WelcomeActivity owner;

    public WelcomeSaveCallback(WelcomeActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public final void done(ParseException e) {
        owner.onWelcomeSaved(e);
    }
}

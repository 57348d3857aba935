/*
 * Reports a finished Parse save to FacebookLink.onUserSaved, handing back the ParseUser captured
 * when the callback was built, along with any ParseException.
 */
package app.auth.callback;

import bnb.App_kor_cherish_bnb.auth.FacebookLink;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public final class LinkUserCallback implements SaveCallback
{
    public final FacebookLink owner;
    public final ParseUser user;

    public LinkUserCallback(FacebookLink owner, ParseUser user)
    {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void done(ParseException e) {
        owner.onUserSaved(user, e);
    }
}

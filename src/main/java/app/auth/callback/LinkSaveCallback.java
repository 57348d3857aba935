/*
 * Reports a finished Parse save to FacebookLink.onProfileSaved, handing back the AppUser profile
 * captured when the callback was built, along with any ParseException.
 */
package app.auth.callback;

import bnb.App_kor_cherish_bnb.auth.FacebookLink;

import app.message.AppUser;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class LinkSaveCallback implements SaveCallback
{
    public final FacebookLink owner;
    public final AppUser profile;

    public LinkSaveCallback(FacebookLink owner, AppUser profile)
    {
        this.owner = owner;
        this.profile = profile;
    }

    @Override
    public final void done(ParseException e) {
        owner.onProfileSaved(profile, e);
    }
}

/*
 * Reports a finished Parse save to WelcomeActivity.onProfileSaved, handing back both the AppUser
 * profile and the JSONObject captured at creation, so the activity can go on with the data that
 * belongs to this save.
 */
package app.auth.callback;

import bnb.App_kor_cherish_bnb.auth.WelcomeActivity;

import app.message.AppUser;

import com.parse.ParseException;
import com.parse.SaveCallback;

import org.json.JSONObject;

public final class WelcomeProfileCallback implements SaveCallback
{
    public final WelcomeActivity owner;
    public final AppUser profile;
    public final JSONObject json;

    public WelcomeProfileCallback(WelcomeActivity owner, AppUser profile, JSONObject json)
    {
        this.owner = owner;
        this.profile = profile;
        this.json = json;
    }

    @Override
    public final void done(ParseException e) {
        owner.onProfileSaved(profile, json, e);
    }
}

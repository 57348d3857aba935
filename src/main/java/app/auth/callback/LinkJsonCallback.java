/*
 * Reports a finished Parse save to FacebookLink.onJsonSaved, handing back the JSONObject captured
 * at creation so the handler knows which data the save concerned.
 */
package app.auth.callback;

import bnb.App_kor_cherish_bnb.auth.FacebookLink;

import com.parse.ParseException;
import com.parse.SaveCallback;

import org.json.JSONObject;

public final class LinkJsonCallback implements SaveCallback
{
    public final FacebookLink owner;
    public final JSONObject json;

    public LinkJsonCallback(FacebookLink owner, JSONObject json)
    {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public final void done(ParseException e) {
        owner.onJsonSaved(json, e);
    }
}

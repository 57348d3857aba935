/*
 * Reports a finished Parse save to FacebookLink.onListSaved, handing back the list captured at
 * creation. The raw ArrayList carries no element type, so the handler decides what it holds.
 */
package app.auth.callback;

import bnb.App_kor_cherish_bnb.auth.FacebookLink;

import com.parse.ParseException;
import com.parse.SaveCallback;

import java.util.ArrayList;

public final class LinkSaveListCallback implements SaveCallback
{
    public final FacebookLink owner;
    public final ArrayList items;

    public LinkSaveListCallback(FacebookLink owner, ArrayList items)
    {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void done(ParseException e) {
        owner.onListSaved(items, e);
    }
}

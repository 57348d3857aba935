/*
 * Reports a finished Parse save to WelcomeActivity.onListSaved, handing back the list captured at
 * creation. The raw ArrayList has no element type, so the activity decides what it holds.
 */
package app.auth.callback;

import bnb.App_kor_cherish_bnb.auth.WelcomeActivity;

import com.parse.ParseException;
import com.parse.SaveCallback;

import java.util.ArrayList;

public final class WelcomeListSaveCallback implements SaveCallback
{
    public final WelcomeActivity owner;
    public final ArrayList items;

    public WelcomeListSaveCallback(WelcomeActivity owner, ArrayList items)
    {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void done(ParseException e) {
        owner.onListSaved(items, e);
    }
}

/*
 * Holds the list and gift adapter that a gift query should fill, then hands them, with the rows
 * found and any exception, to the static handleFindResult on the live streaming activity.
 */
package app.live.list;

import bnb.App_kor_cherish_bnb.home.live.LiveStreamingActivity;

import com.parse.FindCallback;
import com.parse.ParseException;

import app.chat.messages.GiftAdapter;

import java.util.ArrayList;
import java.util.List;

public final class LiveFindCallback implements FindCallback {

    public final ArrayList results;
    public final GiftAdapter giftAdapter;

    public LiveFindCallback(ArrayList results, GiftAdapter giftAdapter) {
        this.results = results;
        this.giftAdapter = giftAdapter;
    }

    @Override
    public final void done(List found, ParseException e) {
        LiveStreamingActivity.handleFindResult(results, giftAdapter, found, e);
    }
}

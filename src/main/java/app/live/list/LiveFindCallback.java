package app.live.list;

import bnb.App_kor_cherish_bnb.home.live.LiveStreamingActivity;

import com.parse.FindCallback;
import com.parse.ParseException;

import app.chat.messages.ActivityNav;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no activity reference; passes the target list and helper to a static handler with the
 * results.
 */
public final class LiveFindCallback implements FindCallback {

    public final ArrayList results;
    public final ActivityNav searchHelper;

    public LiveFindCallback(ArrayList results, ActivityNav searchHelper) {
        this.results = results;
        this.searchHelper = searchHelper;
    }

    @Override
    public final void done(List found, ParseException e) {
        LiveStreamingActivity.handleFindResult(results, searchHelper, found, e);
    }
}

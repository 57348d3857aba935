/*
 * Forwards a Parse find result, list and exception unchanged, to onListLoaded on the
 * LiveStreamingActivity given at construction.
 */
package app.live.list;

import bnb.App_kor_cherish_bnb.home.live.LiveStreamingActivity;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class LiveStreamingCallback implements FindCallback {
    public final LiveStreamingActivity activity;

    public LiveStreamingCallback(final LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void done(final List list, final ParseException ex) {
        this.activity.onListLoaded(list, ex);
    }
}

/*
 * Forwards the rows and exception of a Parse find query to the live streaming activity's
 * onQueryResult, which handles empty or failed results itself.
 */
package app.live.list;

import bnb.App_kor_cherish_bnb.home.live.LiveStreamingActivity;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class LiveQueryCallback implements FindCallback {

    public final LiveStreamingActivity activity;

    public LiveQueryCallback(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void done(List list, ParseException e) {
        this.activity.onQueryResult(list, e);
    }

}

/*
 * Forwards a Parse save completion to the live streaming activity's onError, passing the
 * exception, which Parse leaves null when the save succeeded.
 */
package app.live.list;

import bnb.App_kor_cherish_bnb.home.live.LiveStreamingActivity;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class LiveErrorCallback implements SaveCallback {

    public final LiveStreamingActivity activity;

    public LiveErrorCallback(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void done(ParseException e) {
        activity.onError(e);
    }
}

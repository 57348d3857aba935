/*
 * Reports the outcome of a Parse save to the live streaming activity's onSaveResult; the exception
 * is null when the save succeeded.
 */
package app.live.list;

import bnb.App_kor_cherish_bnb.home.live.LiveStreamingActivity;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class LiveSaveCallback implements SaveCallback {

    public final LiveStreamingActivity activity;

    public LiveSaveCallback(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void done(ParseException e) {
        activity.onSaveResult(e);
    }

}

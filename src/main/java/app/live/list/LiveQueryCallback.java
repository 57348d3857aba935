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
    public final void done(List activity, ParseException e) {
        // The parameter named activity is the result list, so the field needs this.
        this.activity.onQueryResult(activity, e);
    }

}

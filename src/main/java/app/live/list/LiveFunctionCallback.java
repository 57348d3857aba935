package app.live.list;

import bnb.App_kor_cherish_bnb.home.live.LiveStreamingActivity;

import app.message.Streamer;

import com.parse.FunctionCallback;
import com.parse.ParseException;

public final class LiveFunctionCallback implements FunctionCallback {
    public final LiveStreamingActivity activity;
    public final Streamer streamer;

    public LiveFunctionCallback(final LiveStreamingActivity activity, final Streamer streamer) {
        this.activity = activity;
        this.streamer = streamer;
    }

    @Override
    public final void done(final Object o, final ParseException ex) {
        this.activity.onFunctionResult(this.streamer, (String)o, ex);
    }
}

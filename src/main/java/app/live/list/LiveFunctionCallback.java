/*
 * Receives a Parse cloud function result and passes it, cast to String, to
 * LiveStreamingActivity.onFunctionResult together with the Streamer given at construction; a
 * non-null result of another type throws ClassCastException.
 */
package app.live.list;

import bnb.App_kor_cherish_bnb.home.live.LiveStreamingActivity;

import app.message.Streamer;

import com.parse.FunctionCallback;
import com.parse.ParseException;

public final class LiveFunctionCallback implements FunctionCallback {
    public final LiveStreamingActivity activity;
    public final Streamer gift;

    public LiveFunctionCallback(final LiveStreamingActivity activity, final Streamer gift) {
        this.activity = activity;
        this.gift = gift;
    }

    @Override
    public final void done(final Object result, final ParseException ex) {
        this.activity.onFunctionResult(this.gift, (String)result, ex);
    }
}

/*
 * Hands the object from a Parse get to the activity's onObjectFetched, cast to Favorite; a null
 * object passes the cast, while any other class throws ClassCastException.
 */
package app.live.list;

import bnb.App_kor_cherish_bnb.home.live.LiveStreamingActivity;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import app.message.Favorite;

public final class LiveObjectCallback implements GetCallback {

    public final LiveStreamingActivity activity;

    public LiveObjectCallback(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void done(ParseObject object, ParseException e) {
        activity.onObjectFetched((Favorite) object, e);
    }

}

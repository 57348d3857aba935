package app.nearby;

import bnb.App_kor_cherish_bnb.home.nearby.ManualLocationActivity;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Forwards the save outcome, null on success, to the activity's onLocationSaved.
 */
public final class LocationErrorCallback implements SaveCallback {

    public final ManualLocationActivity activity;

    public LocationErrorCallback(ManualLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void done(ParseException e) {
        activity.onLocationSaved(e);
    }

}

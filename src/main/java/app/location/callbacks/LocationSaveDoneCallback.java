package app.location.callbacks;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Forwards the save outcome to onSaveDone; null means the save succeeded.
 */
public final class LocationSaveDoneCallback implements SaveCallback {
    public final LocationFragment fragment;

    public LocationSaveDoneCallback(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(ParseException it) { fragment.onSaveDone(it); }
}

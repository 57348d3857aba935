package app.location.callbacks;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Forwards the save outcome to onDislikeSaved; null means the save succeeded.
 */
public final class LocationSaveDoneCallback implements SaveCallback {
    public final EncountersFragment fragment;

    public LocationSaveDoneCallback(EncountersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(ParseException e) { fragment.onDislikeSaved(e); }
}

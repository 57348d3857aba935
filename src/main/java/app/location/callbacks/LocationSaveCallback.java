/*
 * Save callback that hands the ParseException, null on success, to the
 * EncountersFragment.LocationSaveListener given by the caller.
 */
package app.location.callbacks;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class LocationSaveCallback implements SaveCallback {
    public final EncountersFragment.LocationSaveListener listener;

    public LocationSaveCallback(EncountersFragment.LocationSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public final void done(ParseException e) { listener.onSaved(e); }
}

package app.location.callbacks;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class LocationSaveCallback implements SaveCallback {
    public final LocationFragment.LocationSaveListener listener;

    public LocationSaveCallback(LocationFragment.LocationSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public final void done(ParseException it) { listener.onSaved(it); }
}

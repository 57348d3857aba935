package app.location.callbacks;

import app.message.AppUser;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Keeps the user being saved so onStatusUserSaved gets it with the save result.
 */
public final class LocationSaveStatusCallback implements SaveCallback {
    public final LocationFragment fragment;

    public final AppUser match;

    public LocationSaveStatusCallback(LocationFragment fragment, AppUser match) {
        this.fragment = fragment;
        this.match = match;
    }

    @Override
    public final void done(ParseException it) { fragment.onStatusUserSaved(match, it); }
}

package app.location.callbacks;

import app.message.AppUser;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Keeps the user being saved so onMatchUserSaved gets it with the save result.
 */
public final class LocationSaveMatchCallback implements SaveCallback {
    public final LocationFragment fragment;

    public final AppUser match;

    public LocationSaveMatchCallback(LocationFragment fragment, AppUser match) {
        this.fragment = fragment;
        this.match = match;
    }

    @Override
    public final void done(ParseException it) { fragment.onMatchUserSaved(match, it); }
}

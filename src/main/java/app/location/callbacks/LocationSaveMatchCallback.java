package app.location.callbacks;

import app.message.AppUser;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Keeps the user being saved so onMatchSaved gets it with the save result.
 */
public final class LocationSaveMatchCallback implements SaveCallback {
    public final EncountersFragment fragment;

    public final AppUser match;

    public LocationSaveMatchCallback(EncountersFragment fragment, AppUser match) {
        this.fragment = fragment;
        this.match = match;
    }

    @Override
    public final void done(ParseException e) { fragment.onMatchSaved(match, e); }
}

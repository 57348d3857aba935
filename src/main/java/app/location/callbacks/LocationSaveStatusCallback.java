package app.location.callbacks;

import app.message.AppUser;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Keeps the user being saved so onLikeSaved gets it with the save result.
 */
public final class LocationSaveStatusCallback implements SaveCallback {
    public final EncountersFragment fragment;

    public final AppUser user;

    public LocationSaveStatusCallback(EncountersFragment fragment, AppUser user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public final void done(ParseException e) { fragment.onLikeSaved(user, e); }
}

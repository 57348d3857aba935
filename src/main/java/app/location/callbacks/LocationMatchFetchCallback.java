/*
 * Per-fragment GetCallback: done casts the fetched ParseObject to AppUser, which throws if it is
 * another type, and passes it with the error to onMatchFetched.
 */
package app.location.callbacks;

import app.message.AppUser;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class LocationMatchFetchCallback implements GetCallback {
    public final EncountersFragment fragment;

    public LocationMatchFetchCallback(EncountersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(ParseObject object, ParseException e) { fragment.onMatchFetched((AppUser) object, e); }
}

/*
 * Single shared GetCallback with no state; done casts the fetched ParseObject to Encounter and
 * reports it, with any error, to a static EncountersFragment handler.
 */
package app.location.callbacks;

import app.message.Encounter;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class LocationLikeFetchCallback implements GetCallback {
    public static final LocationLikeFetchCallback INSTANCE = new LocationLikeFetchCallback();

    private LocationLikeFetchCallback() {
    }

    @Override
    public final void done(ParseObject object, ParseException e) { EncountersFragment.onLikeFetched((Encounter) object, e); }
}

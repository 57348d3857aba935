package app.location.callbacks;

import app.message.Encounter;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class LocationMatchRequestFetchCallback implements GetCallback {
    /**
     * One shared instance suffices: it holds no state and reports to a static handler on
     * EncountersFragment.
     */
    public static final LocationMatchRequestFetchCallback INSTANCE = new LocationMatchRequestFetchCallback();

    private LocationMatchRequestFetchCallback() {
    }

    @Override
    public final void done(ParseObject object, ParseException e) { EncountersFragment.onMatchRequestFetched((Encounter) object, e); }
}

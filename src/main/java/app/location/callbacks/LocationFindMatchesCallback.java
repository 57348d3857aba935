/*
 * Forwards a finished Parse find to the encounters fragment's onMatchesFound, passing the list and
 * the exception, which is null when the query succeeded.
 */
package app.location.callbacks;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class LocationFindMatchesCallback implements FindCallback {
    public final EncountersFragment fragment;

    public LocationFindMatchesCallback(EncountersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(List found, ParseException e) { fragment.onMatchesFound(found, e); }
}

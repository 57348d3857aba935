package app.location.callbacks;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

/**
 * Forwards the query result and error untouched to the fragment's onMatchesFound.
 */
public final class LocationFindMatchesCallback implements FindCallback {
    public final LocationFragment fragment;

    public LocationFindMatchesCallback(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(List it, ParseException e) { fragment.onMatchesFound(it, e); }
}

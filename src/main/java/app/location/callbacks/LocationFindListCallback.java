package app.location.callbacks;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

/**
 * Hands list and error to onRatedEncountersFound; the fragment stays referenced until the query returns.
 */
public final class LocationFindListCallback implements FindCallback {
    public final EncountersFragment fragment;

    public LocationFindListCallback(EncountersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(List found, ParseException e) { fragment.onRatedEncountersFound(found, e); }
}

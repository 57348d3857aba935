/*
 * Parse find callback that hands the query's list and exception unchanged to onUsersFound, keeping
 * the fragment referenced until the query returns.
 */
package app.location.callbacks;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class LocationFindCallback implements FindCallback {
    public final EncountersFragment fragment;

    public LocationFindCallback(EncountersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(List found, ParseException e) { fragment.onUsersFound(found, e); }
}

package app.location.callbacks;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

/**
 * Forwards the query result and error untouched to the fragment's onUsersFound.
 */
public final class LocationFindCallback implements FindCallback {
    public final LocationFragment fragment;

    public LocationFindCallback(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(List it, ParseException e) { fragment.onUsersFound(it, e); }
}

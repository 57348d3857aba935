package app.location.callbacks;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

/**
 * Hands list and error to onListFound; the fragment stays referenced until the query returns.
 */
public final class LocationFindListCallback implements FindCallback {
    public final LocationFragment fragment;

    public LocationFindListCallback(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(List it, ParseException e) { fragment.onListFound(it, e); }
}

/*
 * Passes the users found by a Parse query, and any exception, to the nearby users fragment's
 * onSpotlightUsersFound.
 */
package app.nearby;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class SpotlightUsersCallback implements FindCallback {

    public final NearbyUsersFragment fragment;

    public SpotlightUsersCallback(NearbyUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(List items, ParseException e) {
        fragment.onSpotlightUsersFound(items, e);
    }
}

/*
 * Tells the nearby users fragment through onGeoPointSaved that a Parse save finished, passing the
 * exception, or null on success.
 */
package app.nearby;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class GeoPointSaveCallback implements SaveCallback {

    public final NearbyUsersFragment fragment;

    public GeoPointSaveCallback(NearbyUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(ParseException e) {
        fragment.onGeoPointSaved(e);
    }

}

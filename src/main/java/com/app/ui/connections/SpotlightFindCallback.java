/*
 * Find callback for the spotlight list of ConnectionsFragment; done passes the found list and the
 * error unchanged to handleSpotlightResult.
 */
package com.app.ui.connections;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class SpotlightFindCallback implements FindCallback {
    public final ConnectionsFragment loader;

    public SpotlightFindCallback(ConnectionsFragment loader) {
        this.loader = loader;
    }

    @Override
    public final void done(List list, ParseException e) {
        loader.handleSpotlightResult(list, e);
    }
}

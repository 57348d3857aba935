/*
 * Relays a finished connections query to ConnectionsFragment.handleAllConnectionsResult, along
 * with the showLoading flag fixed when the callback was made.
 */
package com.app.ui.connections;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class AllConnectionsFindCallback implements FindCallback {
    public final ConnectionsFragment loader;

    /**
     * Set once at construction and passed unchanged to the fragment.
     */
    public final boolean showLoading;

    public AllConnectionsFindCallback(ConnectionsFragment loader, boolean showLoading) {
        this.loader = loader;
        this.showLoading = showLoading;
    }

    @Override
    public final void done(List list, ParseException e) {
        loader.handleAllConnectionsResult(showLoading, list, e);
    }
}

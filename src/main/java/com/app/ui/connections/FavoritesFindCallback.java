/*
 * Hands a finished favorites query, together with the showLoading flag captured when the query
 * started, to ConnectionsFragment.handleFavoritesResult.
 */
package com.app.ui.connections;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class FavoritesFindCallback implements FindCallback {
    public final ConnectionsFragment loader;

    public final boolean showLoading;

    public FavoritesFindCallback(ConnectionsFragment loader, boolean showLoading) {
        this.loader = loader;
        this.showLoading = showLoading;
    }

    @Override
    public final void done(List list, ParseException e) { loader.handleFavoritesResult(showLoading, list, e); }
}

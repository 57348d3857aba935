/*
 * Find callback for the visits list that carries the caller's showLoading flag, so
 * handleVisitsResult gets that flag together with the found list and the error.
 */
package com.app.ui.connections;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class VisitsFindCallback implements FindCallback {
    public final ConnectionsFragment loader;

    public final boolean showLoading;

    public VisitsFindCallback(ConnectionsFragment loader, boolean showLoading) {
        this.loader = loader;
        this.showLoading = showLoading;
    }

    @Override
    public final void done(List list, ParseException e) {
        loader.handleVisitsResult(showLoading, list, e);
    }
}

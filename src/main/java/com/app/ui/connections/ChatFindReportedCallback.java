package com.app.ui.connections;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class ChatFindReportedCallback implements FindCallback {
    public final ConnectionsFragment loader;

    public final boolean flag;

    public ChatFindReportedCallback(ConnectionsFragment loader, boolean flag) {
        this.loader = loader;
        this.flag = flag;
    }

    /**
     * Forwards the query-time flag, result list and error unchanged to handleFavoritesResult.
     */
    @Override
    public final void done(List p0, ParseException p1) { loader.handleFavoritesResult(flag, p0, p1); }
}

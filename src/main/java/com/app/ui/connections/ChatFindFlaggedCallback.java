package com.app.ui.connections;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class ChatFindFlaggedCallback implements FindCallback {
    public final ConnectionsFragment loader;

    /**
     * Captured when the query starts and echoed unchanged to handleVisitsResult with the results.
     */
    public final boolean flag;

    public ChatFindFlaggedCallback(ConnectionsFragment loader, boolean flag) {
        this.loader = loader;
        this.flag = flag;
    }

    @Override
    public final void done(List it, ParseException e) {
        loader.handleVisitsResult(flag, it, e);
    }
}

package com.app.ui.connections;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class ChatFindBlockedCallback implements FindCallback {
    public final ConnectionsFragment loader;

    public final boolean flag;

    public ChatFindBlockedCallback(ConnectionsFragment loader, boolean flag) {
        this.loader = loader;
        this.flag = flag;
    }

    @Override
    public final void done(List it, ParseException e) {
        // The flag travels with the query so handleAllConnectionsResult can tell which call issued
        // it.
        loader.handleAllConnectionsResult(flag, it, e);
    }
}

package com.app.ui.connections;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class ChatFindUnreadCallback implements FindCallback {
    public final ConnectionsFragment loader;

    public final boolean flag;

    public ChatFindUnreadCallback(ConnectionsFragment loader, boolean flag) {
        this.loader = loader;
        this.flag = flag;
    }

    /**
     * Passes the flag captured at query time to handleOnlineResult together with list and error.
     */
    @Override
    public final void done(List it, ParseException e) { loader.handleOnlineResult(flag, it , e); }
}

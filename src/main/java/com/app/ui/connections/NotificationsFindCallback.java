package com.app.ui.connections;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class NotificationsFindCallback implements FindCallback {
    public final ConnectionsFragment loader;

    public NotificationsFindCallback(ConnectionsFragment loader) {
        this.loader = loader;
    }

    @Override
    public final void done(List it, ParseException e) {
        // List and error are passed through unchecked, so handleSpotlightResult must handle a
        // failed query itself.
        loader.handleSpotlightResult(it, e);
    }
}

package com.app.ui.connections;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class ChatFindListCallback implements FindCallback {
    public final ConnectionsFragment loader;

    public ChatFindListCallback(ConnectionsFragment loader) {
        this.loader = loader;
    }

    @Override
    public final void done(List it, ParseException e) {
        // Forwards list and error untouched; showAllConnection decides what an error or empty list
        // means.
        loader.showAllConnection(it, e);
    }
}

package com.app.ui.connections;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

/**
 * Sends the chats query's result to the fragment, along with the showLoading value chosen when
 * that query was issued.
 */
public final class ChatsFindCallback implements FindCallback {
    public final ConnectionsFragment loader;

    public final boolean showLoading;

    public ChatsFindCallback(ConnectionsFragment loader, boolean showLoading) {
        this.loader = loader;
        this.showLoading = showLoading;
    }

    /**
     * Passes the flag captured at query time to handleChatsResult together with list and error.
     */
    @Override
    public final void done(List list, ParseException e) { loader.handleChatsResult(showLoading, list , e); }
}

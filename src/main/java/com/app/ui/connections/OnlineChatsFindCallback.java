package com.app.ui.connections;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

/**
 * Unlike the other list callbacks, this one carries no showLoading flag. It hands over only the
 * list and the error.
 */
public final class OnlineChatsFindCallback implements FindCallback {
    public final ConnectionsFragment loader;

    public OnlineChatsFindCallback(ConnectionsFragment loader) {
        this.loader = loader;
    }

    @Override
    public final void done(List list, ParseException e) {
        // Forwards list and error untouched; handleOnlineChatsResult decides what an error or empty list
        // means.
        loader.handleOnlineChatsResult(list, e);
    }
}

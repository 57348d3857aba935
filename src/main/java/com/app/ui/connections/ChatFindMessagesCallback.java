/*
 * Carries the chat activity and a first-load flag through a Parse find for messages, so that
 * onMessagesFound receives the flag along with the found list and the error.
 */
package com.app.ui.connections;

import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class ChatFindMessagesCallback implements FindCallback {
    public final ChatActivity activity;

    public final Boolean firstLoad;

    public ChatFindMessagesCallback(ChatActivity activity, Boolean firstLoad) {
        this.activity = activity;
        this.firstLoad = firstLoad;
    }

    @Override
    public final void done(List list, ParseException e) {
        activity.onMessagesFound(firstLoad, list, e);
    }
}

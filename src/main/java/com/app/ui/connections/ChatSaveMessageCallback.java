/*
 * Remembers which Message is being saved so onMessageSaved can pair the save result, a
 * ParseException or null on success, with that same message.
 */
package com.app.ui.connections;

import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class ChatSaveMessageCallback implements SaveCallback {
    public final ChatActivity activity;

    public final Message message;

    public ChatSaveMessageCallback(ChatActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void done(ParseException e) { activity.onMessageSaved(message, e); }
}

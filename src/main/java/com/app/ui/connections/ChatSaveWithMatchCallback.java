/*
 * Keeps the Message whose save is pending so that onSavedWithMatch gets it, together with the
 * ParseException or null on success, when the save completes.
 */
package com.app.ui.connections;

import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class ChatSaveWithMatchCallback implements SaveCallback {
    public final ChatActivity activity;

    public final Message message;

    public ChatSaveWithMatchCallback(ChatActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void done(ParseException e) { activity.onSavedWithMatch(message, e); }
}

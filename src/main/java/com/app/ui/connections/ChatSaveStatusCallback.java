/*
 * Ties a status save to its Message: when the background save finishes, onStatusSaved gets the
 * message and the exception, which is null if the save succeeded.
 */
package com.app.ui.connections;

import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class ChatSaveStatusCallback implements SaveCallback {
    public final ChatActivity activity;

    public final Message message;

    public ChatSaveStatusCallback(ChatActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void done(ParseException e) { activity.onStatusSaved(message, e); }
}

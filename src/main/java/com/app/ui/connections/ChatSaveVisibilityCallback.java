/*
 * Ties a visibility save to its Message: when the background save ends, onVisibilitySaved receives
 * that message and the exception, null when the save went through.
 */
package com.app.ui.connections;

import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class ChatSaveVisibilityCallback implements SaveCallback {
    public final ChatActivity activity;

    public final Message message;

    public ChatSaveVisibilityCallback(ChatActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void done(ParseException e) { activity.onVisibilitySaved(message, e); }
}

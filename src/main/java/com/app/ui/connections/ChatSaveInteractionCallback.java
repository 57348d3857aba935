/*
 * Save callback that keeps a Message and the Connection interaction it goes with; once the save
 * ends, onInteractionSaved receives both plus the exception, which is null when the save worked.
 */
package com.app.ui.connections;

import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import app.message.Connection;
import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class ChatSaveInteractionCallback implements SaveCallback {
    public final ChatActivity activity;

    public final Message message;

    public final Connection interaction;

    public ChatSaveInteractionCallback(ChatActivity activity, Message message, Connection interaction) {
        this.activity = activity;
        this.message = message;
        this.interaction = interaction;
    }

    @Override
    public final void done(ParseException e) { activity.onInteractionSaved(message, interaction, e); }
}

package com.app.ui.connections;

import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Forwards the message and outcome to onVisibilitySaved; the message is fixed when the save
 * starts.
 */
public final class ChatSaveVisibilityCallback implements SaveCallback {
    public final ChatActivity activity;

    public final Message match;

    public ChatSaveVisibilityCallback(ChatActivity activity, Message match) {
        this.activity = activity;
        this.match = match;
    }

    @Override
    public final void done(ParseException it) { activity.onVisibilitySaved(match, it); }
}

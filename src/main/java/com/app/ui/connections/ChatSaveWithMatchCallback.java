package com.app.ui.connections;

import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Keeps the message across the background save so onSavedWithMatch receives it together with the
 * outcome.
 */
public final class ChatSaveWithMatchCallback implements SaveCallback {
    public final ChatActivity activity;

    public final Message match;

    public ChatSaveWithMatchCallback(ChatActivity activity, Message match) {
        this.activity = activity;
        this.match = match;
    }

    @Override
    public final void done(ParseException it) { activity.onSavedWithMatch(match, it); }
}

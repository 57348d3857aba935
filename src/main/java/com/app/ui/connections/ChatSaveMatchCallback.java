package com.app.ui.connections;

import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Hands the message and the save outcome back to ChatActivity; a null exception means success.
 */
public final class ChatSaveMatchCallback implements SaveCallback {
    public final ChatActivity activity;

    public final Message match;

    public ChatSaveMatchCallback(ChatActivity activity, Message match) {
        this.activity = activity;
        this.match = match;
    }

    @Override
    public final void done(ParseException it) { activity.onMatchSaved(match, it); }
}

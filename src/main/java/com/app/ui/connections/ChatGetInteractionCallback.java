/*
 * Keeps a message type and its Message while a Parse get runs; done casts the fetched object to
 * Connection and passes all three, plus the error, to onInteractionFetched, which can then tell
 * which message the fetched interaction belongs to.
 */
package com.app.ui.connections;

import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import app.message.Connection;
import app.message.Message;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class ChatGetInteractionCallback implements GetCallback {
    public final ChatActivity activity;

    public final String messageType;

    public final Message message;

    public ChatGetInteractionCallback(ChatActivity activity, String messageType, Message message) {
        this.activity = activity;
        this.messageType = messageType;
        this.message = message;
    }

    @Override
    public final void done(ParseObject object, ParseException e) { activity.onInteractionFetched(messageType, message, (Connection) (object), e); }
}

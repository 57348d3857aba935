/*
 * Keeps the Message and the ParseFile being uploaded so that, when the file save completes,
 * onFileSaved gets both along with the exception, null on success.
 */
package com.app.ui.connections;

import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import app.message.Message;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.SaveCallback;

public final class ChatSaveFileCallback implements SaveCallback {
    public final ChatActivity activity;

    public final Message message;

    public final ParseFile file;

    public ChatSaveFileCallback(ChatActivity activity, Message message, ParseFile file) {
        this.activity = activity;
        this.message = message;
        this.file = file;
    }

    @Override
    public final void done(ParseException e) { activity.onFileSaved(message, file, e); }
}

/*
 * Passes a finished background download of a sent photo back into MessageAdapter. It gives
 * loadSentImage the holder and message captured at bind time, together with the downloaded file
 * and error.
 */
package app.chat.messages;

import com.parse.GetFileCallback;
import com.parse.ParseException;

import app.message.Message;

import java.io.File;

public final class SentPhotoCallback implements GetFileCallback {
    public final MessageAdapter adapter;
    public final Message message;
    public final MessageAdapter.MessageViewHolder holder;

    public SentPhotoCallback(MessageAdapter messageAdapter, MessageAdapter.MessageViewHolder messageViewHolder, Message message) {
        this.adapter = messageAdapter;
        this.holder = messageViewHolder;
        this.message = message;
    }

    public final void done(File file, ParseException parseException) {
        this.adapter.loadSentImage(this.holder, this.message, file, parseException);
    }
}

package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.VoiceCallActivity;

import app.message.Connection;
import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Reports the outcome of the save that ends a connection, passing back the message and connection
 * it concerned.
 */
public final class VoiceCallEndCallback implements SaveCallback {
    public final VoiceCallActivity activity;

    public final Message message;
    public final Connection connection;

    public VoiceCallEndCallback(VoiceCallActivity activity, Message message, Connection connection){
        this.activity = activity;

        this.message = message;
        this.connection = connection;
    }

    @Override
    public final void done(ParseException e) {
        activity.onConnectionEnded(message, connection, e);
    }
}

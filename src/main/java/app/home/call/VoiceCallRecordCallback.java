package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.VoiceCallActivity;

import app.message.Connection;
import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Reports the outcome of the record save to the voice activity, with the message and connection it
 * concerned.
 */
public final class VoiceCallRecordCallback implements SaveCallback {
    public final VoiceCallActivity activity;

    public final Message message;
    public final Connection connection;

    /**
     * Holds the message and connection so the activity knows which record the result belongs to.
     */
    public VoiceCallRecordCallback(VoiceCallActivity activity, Message message, Connection connection) {
        this.activity = activity;

        this.message = message;
        this.connection = connection;
    }

    @Override
    public final void done(ParseException e){
        // e is null on success; the activity decides what a failure means.
        activity.onConnectionRecorded(message, connection, e);
    }
}

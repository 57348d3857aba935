package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.VoiceCallActivity;

import app.message.Connection;
import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Reports the outcome of the save that ends a connection, passing back the contact and connection
 * it concerned.
 */
public final class VoiceCallEndCallback implements SaveCallback {
    public final VoiceCallActivity activity;

    public final Message contact;
    public final Connection call;

    public VoiceCallEndCallback(VoiceCallActivity activity, Message contact, Connection call){
        this.activity = activity;

        this.contact = contact;
        this.call = call;
    }

    @Override
    public final void done(ParseException e) {
        activity.onConnectionEnded(contact, call, e);
    }
}

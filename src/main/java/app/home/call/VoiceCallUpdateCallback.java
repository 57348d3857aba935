package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.VoiceCallActivity;

import app.message.Connection;
import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Reports the outcome of a connection update save to the voice activity, with the contact and
 * connection it concerned.
 */
public final class VoiceCallUpdateCallback implements SaveCallback {
    public final VoiceCallActivity activity;

    public final Message contact;
    public final Connection call;

     public VoiceCallUpdateCallback(VoiceCallActivity activity, Message contact, Connection call) {
        this.activity = activity;

        this.contact = contact;
        this.call = call;
    }

    @Override
    public final void done(ParseException e) {
        activity.onConnectionUpdated(contact, call, e);
    }

}

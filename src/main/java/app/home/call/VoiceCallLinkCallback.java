package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.VoiceCallActivity;

import app.message.Call;
import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Reports the outcome of the save that links a session to a contact, returning both to the voice
 * activity.
 */
public final class VoiceCallLinkCallback implements SaveCallback {

     public VoiceCallLinkCallback(VoiceCallActivity activity, Message contact, Call session) {
        this.activity = activity;
        this.contact = contact;
        this.session = session;
    }

    public final VoiceCallActivity activity;

    public final Message contact;
    public final Call session;

    @Override
    public final void done(ParseException e) {
        activity.onCallLinked(contact, session, e);
    }

}

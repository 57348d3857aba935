package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.VoiceCallActivity;

import app.message.Call;
import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Reports the outcome of the save that links a session to a message, returning both to the voice
 * activity.
 */
public final class VoiceCallLinkCallback implements SaveCallback {

     public VoiceCallLinkCallback(VoiceCallActivity activity, Message message, Call session) {
        this.activity = activity;
        this.message = message;
        this.session = session;
    }

    public final VoiceCallActivity activity;

    public final Message message;
    public final Call session;

    @Override
    public final void done(ParseException e) {
        activity.onCallLinked(message, session, e);
    }

}

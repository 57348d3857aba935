/*
 * Carries the call id, message and session through an asynchronous Parse fetch, then returns them
 * to VoiceCallActivity.onJoinConnectionFetched with the fetched object cast to Connection.
 */
package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.VoiceCallActivity;

import app.message.Call;
import app.message.Connection;
import app.message.Message;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class VoiceCallJoinCallback implements GetCallback {
    public final VoiceCallActivity activity;

    public final String callId;
    public final Message message;
    public final Call session;

    public VoiceCallJoinCallback(VoiceCallActivity activity, String callId, Message message, Call session){
        this.activity = activity;

        this.callId = callId;
        this.message = message;
        this.session = session;
    }

    @Override
    public final void done(ParseObject object, ParseException e) {
        // On a failed fetch the null object passes the cast, so the activity gets a null
        // connection together with a non-null e.
        activity.onJoinConnectionFetched(callId, message, session, (Connection) object, e);
    }
}

package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.VoiceCallActivity;

import app.message.Call;
import app.message.Connection;
import app.message.Message;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/**
 * Carries the call id, message and session through the asynchronous fetch, so the voice activity
 * gets them back with its result.
 */
public final class VoiceCallFetchCallback implements GetCallback {
    public final VoiceCallActivity activity;

    public final String callId;
    public final Message message;
    public final Call session;

    public VoiceCallFetchCallback(VoiceCallActivity activity, String callId, Message message, Call session){
        this.activity = activity;

        this.callId = callId;
        this.message = message;
        this.session = session;
    }

    @Override
    public final void done(ParseObject object, ParseException e) {
        // Null passes the cast. Any non-Connection object throws before the activity sees it.
        activity.onConnectionFetched(callId, message, session, (Connection) object, e);
    }
}

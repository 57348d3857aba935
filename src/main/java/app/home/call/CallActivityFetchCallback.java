package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.CallActivity;

import app.message.Call;
import app.message.Connection;
import app.message.Message;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/**
 * Carries the call id, message and session through the asynchronous fetch, so the activity gets
 * them back with the result.
 */
public final class CallActivityFetchCallback implements GetCallback {
    public final CallActivity                      activity;

    public final String callId;
    public final Message message;
    public final Call session;

    public CallActivityFetchCallback(CallActivity activity, String callId, Message message, Call session){
        this.activity = activity;

        this.callId = callId;
        this.message = message;
        this.session = session;
    }

    @Override
    public final void done(ParseObject object, ParseException e) {
        // A null object passes the cast. A non-Connection object throws before the activity is
        // called.
        activity.onConnectionFetched(callId, message, session, (Connection) object, e);
    }
}

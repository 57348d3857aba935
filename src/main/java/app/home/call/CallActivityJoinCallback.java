/*
 * Carries the call id, message and session through an asynchronous Parse fetch, then hands them to
 * CallActivity.onJoinConnectionFetched with the fetched object cast to Connection.
 */
package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.CallActivity;

import app.message.Call;
import app.message.Connection;
import app.message.Message;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class CallActivityJoinCallback implements GetCallback {
    public final CallActivity activity;

    public final String callId;
    public final Message message;
    public final Call session;

    public CallActivityJoinCallback(CallActivity activity, String callId, Message message, Call session){
        this.activity = activity;

        this.callId = callId;
        this.message = message;
        this.session = session;
    }

    @Override
    public final void done(ParseObject object, ParseException e) {
        // The three stored values come back unchanged beside the result, so the activity knows
        // which call the fetch belonged to without any lookup.
        activity.onJoinConnectionFetched(callId, message, session, (Connection) object, e);
    }
}

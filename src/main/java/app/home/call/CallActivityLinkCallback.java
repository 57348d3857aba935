package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.CallActivity;

import app.message.Call;
import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Reports the outcome of the save that links a session to a contact, returning both to
 * CallActivity.
 */
public final class CallActivityLinkCallback implements SaveCallback {

    public CallActivityLinkCallback(CallActivity activity, Message contact, Call session) {
        this.activity = activity;
        this.contact = contact;
        this.session = session;
    }

    public final CallActivity activity;

    public final Message contact;
    public final Call session;

    @Override
    public final void done(ParseException e) {
        activity.onCallLinked(contact, session, e);
    }

}

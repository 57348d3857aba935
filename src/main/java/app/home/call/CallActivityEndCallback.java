package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.CallActivity;

import app.message.Connection;
import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Reports the outcome of the save that ends a connection to CallActivity, passing back its contact
 * and connection.
 */
public final class CallActivityEndCallback implements SaveCallback{
    public final CallActivity activity;

    public final Message contact;
    public final Connection call;

    public CallActivityEndCallback(CallActivity activity, Message contact, Connection call){
        this.activity = activity;

        this.contact = contact;
        this.call = call;
    }

    @Override
    public final void done(ParseException e){
        activity.onConnectionEnded(contact, call, e);
    }
}

package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.CallActivity;

import app.message.Connection;
import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Reports the outcome of the save that ends a connection to CallActivity, passing back its message
 * and connection.
 */
public final class CallActivityEndCallback implements SaveCallback{
    public final CallActivity activity;

    public final Message message;
    public final Connection connection;

    public CallActivityEndCallback(CallActivity activity, Message message, Connection connection){
        this.activity = activity;

        this.message = message;
        this.connection = connection;
    }

    @Override
    public final void done(ParseException e){
        activity.onConnectionEnded(message, connection, e);
    }
}

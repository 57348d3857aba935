package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.CallActivity;

import app.message.Connection;
import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Reports the outcome of the save that records a connection, returning the message and connection
 * to CallActivity with e.
 */
public final class CallActivityRecordCallback implements SaveCallback {
        public final CallActivity activity;

        public final Message message;
        public final Connection connection;

        public CallActivityRecordCallback(CallActivity activity, Message message, Connection connection) {
            this.activity = activity;

            this.message = message;
            this.connection = connection;
        }

    @Override
    public final void done(ParseException e) {
        activity.onConnectionRecorded(message, connection, e);
    }

}

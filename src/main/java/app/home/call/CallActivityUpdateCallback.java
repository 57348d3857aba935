package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.CallActivity;

import app.message.Connection;
import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Reports the outcome of a connection update save to CallActivity, with the message and connection
 * it concerned. e is null on success.
 */
public final class CallActivityUpdateCallback implements SaveCallback{
            public final CallActivity activity;

            public final Message message;
            public final Connection connection;

        public CallActivityUpdateCallback(CallActivity activity, Message message, Connection connection) {
            this.activity = activity;

            this.message = message;
            this.connection = connection;
        }

        @Override
        public final void done(ParseException e) {
            activity.onConnectionUpdated(message, connection, e);
        }

    }

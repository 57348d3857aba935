package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.CallActivity;

import app.message.Connection;
import app.message.Message;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Reports the outcome of a connection update save to CallActivity, with the contact and connection
 * it concerned. e is null on success.
 */
public final class CallActivityUpdateCallback implements SaveCallback{
            public final CallActivity activity;

            public final Message contact;
            public final Connection call;

        public CallActivityUpdateCallback(CallActivity activity, Message contact, Connection call) {
            this.activity = activity;

            this.contact = contact;
            this.call = call;
        }

        @Override
        public final void done(ParseException e) {
            activity.onConnectionUpdated(contact, call, e);
        }

    }

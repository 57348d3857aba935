// Stand-in for the push network (parse-server's push service and the phone's cloud messaging) that carries a push
// from the server to a phone, and for the Parse SDK's part on the phone that hands it on as the push broadcast.
package com.parse;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * This host runs one phone: this app. A push that the server accepted for a user reaches it when
 * that user is the one signed in here, or when nobody is (a phone keeps getting its pushes after
 * a sign-out; the app's receiver drops them). It comes as the broadcast that a push brings: action
 * com.parse.push.intent.RECEIVE with the data JSON in the com.parse.Data extra, to this package.
 */
public final class PushDelivery {
    private PushDelivery() {
    }

    public static void deliver(String userId, JSONObject data) {
        Context context = Parse.getApplicationContext();
        ParseUser signedIn = ParseUser.getCurrentUser();
        if (context == null || (signedIn != null && !signedIn.getObjectId().equals(userId))) {
            return;
        }
        context.sendBroadcast(new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE)
                .putExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA, data.toString())
                .setPackage(context.getPackageName()));
    }
}

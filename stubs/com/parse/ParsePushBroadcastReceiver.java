// Stand-in for the Parse Android SDK's ParsePushBroadcastReceiver: dispatches push broadcasts to overridable hooks.
package com.parse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push arrives as a broadcast whose "com.parse.Data" extra holds the payload JSON. RECEIVE goes
 * to onPushReceive, OPEN (the notification was tapped) to onPushOpen, DELETE (dismissed) to
 * onPushDismiss. The base receiver posts no notification itself.
 */
public class ParsePushBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_RECEIVE = "com.parse.push.intent.RECEIVE";
    public static final String ACTION_PUSH_OPEN = "com.parse.push.intent.OPEN";
    public static final String ACTION_PUSH_DELETE = "com.parse.push.intent.DELETE";
    public static final String KEY_PUSH_DATA = "com.parse.Data";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PUSH_RECEIVE.equals(action)) {
            onPushReceive(context, intent);
        } else if (ACTION_PUSH_OPEN.equals(action)) {
            onPushOpen(context, intent);
        } else if (ACTION_PUSH_DELETE.equals(action)) {
            onPushDismiss(context, intent);
        }
    }

    /**
     * Empty in this stub; the Parse SDK's receiver builds and posts a notification from the
     * payload here.
     */
    protected void onPushReceive(Context context, Intent intent) {
    }

    protected void onPushDismiss(Context context, Intent intent) {
    }

    /** Opens the payload's "uri" if it has one, else the app's launcher activity. */
    protected void onPushOpen(Context context, Intent intent) {
        String uri = null;
        String data = intent.getStringExtra(KEY_PUSH_DATA);
        if (data != null) {
            try {
                uri = new JSONObject(data).optString("uri", null);
            } catch (JSONException e) {
                PLog.log(android.util.Log.ERROR, "ParsePush", "Push data is not JSON.", e);
            }
        }
        Intent open = uri != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) {
            return;
        }
        if (intent.getExtras() != null) {
            open.putExtras(intent.getExtras());
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(open);
    }
}

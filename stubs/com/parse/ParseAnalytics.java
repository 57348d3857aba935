// Stand-in for the Parse Android SDK's ParseAnalytics: reports an app open with POST /events/AppOpened.
package com.parse;

import android.content.Intent;

import com.parse.boltsinternal.Task;

import org.json.JSONObject;

public final class ParseAnalytics {
    private ParseAnalytics() {
    }

    /** Fire and forget; a push's "push_hash" (from the com.parse.Data extra) is sent along when present. */
    public static Task<Void> trackAppOpenedInBackground(Intent intent) {
        JSONObject body = new JSONObject();
        String pushData = intent == null ? null : intent.getStringExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA);
        if (pushData != null) {
            try {
                String hash = new JSONObject(pushData).optString("push_hash");
                if (!hash.isEmpty()) {
                    ParseEncoder.put(body, "push_hash", hash);
                }
            } catch (org.json.JSONException ignored) {
                // not JSON: send the open without a hash
            }
        }
        if (!Parse.isInitialized()) {
            return Task.forResult(null);
        }
        return ParseRESTCommand.withCurrentSession("POST", "events/AppOpened", body).executeInBackground().makeVoid();
    }
}

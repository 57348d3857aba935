// Stand-in for Facebook sign-in (Facebook's login and Graph "me" request): there is no Facebook
// service here, so signing in answers the profile of the account that this device is signed in
// with (a test or the start may set it).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

/** Signs in to Facebook and answers the account's "me" profile: id, name, email. */
public final class FacebookSignIn {

    /** The device's Facebook account; null when none is signed in, so sign-in fails. */
    public static JSONObject account = newAccount();

    private FacebookSignIn() {
    }

    /** Answers on the main thread. */
    public static void signIn(Activity activity, Callback callback) {
        JSONObject profile = account;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (profile == null) {
                callback.onError("Facebook sign-in was cancelled.");
            } else {
                callback.onSignedIn(profile);
            }
        });
    }

    private static JSONObject newAccount() {
        try {
            // A new random id each run, from 1000000000 up to 3147483646; a real Facebook account
            // keeps one id.
            String id = String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE));
            return new JSONObject().put("id", id).put("name", "Facebook User").put("email", id + "@facebook.example");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Callback {
        void onSignedIn(JSONObject profile);

        void onError(String message);
    }
}

package app.callbacks;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.parse.ParseConfig;
import com.parse.ParseException;

import app.message.AppUser;
import app.message.Connection;
import app.message.Message;
import bnb.App_kor_cherish_bnb.R;

/**
 * What the app keeps across screens about the profiles that the user acts on, and the handlers
 * that the save and fetch callbacks of app.callbacks report to: a failed save or fetch is logged,
 * and shown on the screen when the callback holds one.
 */
public final class AppSession {

    private static final String TAG = "AppSession";

    /** Object id of the user last blocked on ReportBlockActivity. */
    public static String reportPerformed;

    private AppSession() {
    }

    public static void onConfigFetched(AppUser target, ParseConfig config, ParseException e) {
        logFailure("config fetch", e);
    }

    public static void onConnectionFetched(AppUser currentUser, AppUser clickedProfile, Connection connection,
                                           ParseException e) {
        logFailure("connection fetch", e);
    }

    public static void onProfileSaved(AppUser currentUser, AppUser clickedProfile, ParseException e) {
        logFailure("profile save", e);
    }

    public static void onProfileSavedAndStored(AppUser currentUser, AppUser clickedProfile, ParseException e) {
        logFailure("profile save", e);
    }

    public static void onProfilesSaved(AppUser first, AppUser second, Activity activity, ParseException e) {
        showFailure(activity, "profile save", e);
    }

    public static void onSavedWithMessage(AppUser first, AppUser second, Message message, ParseException e) {
        logFailure("message save", e);
    }

    public static void onMessageSaved(Activity activity, View view, Message message, ParseException e) {
        showFailure(activity, "message save", e);
    }

    public static void onMessageSavedForView(View view, Activity activity, Message message, ParseException e) {
        showFailure(activity, "message save", e);
    }

    private static boolean logFailure(String what, ParseException e) {
        if (e != null) {
            Log.e(TAG, what + " failed", e);
        }
        return e != null;
    }

    private static void showFailure(Activity activity, String what, ParseException e) {
        if (logFailure(what, e) && activity != null) {
            DialogUtils.showMessage(activity, activity.getString(R.string.error_ocurred), true);
        }
    }
}

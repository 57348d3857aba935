package app.callbacks;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseQuery;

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

    /**
     * Opens the user's profile; own is true for the signed-in user's own profile. Another user's
     * profile records the visit.
     */
    public static void openUserProfile(Activity activity, AppUser user, boolean own) {
        if (activity != null && user != null) {
            // Viewing one's own profile records no visit.
            if (!own) {
                recordVisit(AppUser.getCurrentUser(), user);
            }
            activity.startActivity(new android.content.Intent(activity,
                    bnb.App_kor_cherish_bnb.home.profile.UserProfileActivity.class)
                    .putExtra("userObject", user).putExtra("own", own));
        }
    }

    /**
     * The fetched config is not used here; only a failure is logged.
     */
    public static void onConfigFetched(AppUser target, ParseConfig config, ParseException e) {
        logFailure("config fetch", e);
    }

    /** The visit of currentUser to clickedProfile: its VISITOR connection, made or brought up. */
    public static void recordVisit(AppUser currentUser, AppUser clickedProfile) {
        // Takes the first match only, so if several VISITOR rows exist for the same pair, only one
        // of them is updated.
        ParseQuery<Connection> query = Connection.query();
        query.whereEqualTo("fromUser", currentUser);
        query.whereEqualTo("toUser", clickedProfile);
        query.whereEqualTo("type", "VISITOR");
        query.getFirstInBackground(new GetProfileCallback(currentUser, clickedProfile));
    }

    public static void onConnectionFetched(AppUser currentUser, AppUser clickedProfile, Connection connection,
                                           ParseException e) {
        if (connection != null) {
            // A visit again: unread, and first in the visited user's list.
            connection.setRead(false);
            connection.saveInBackground(new ProfileSaveCallback(currentUser, clickedProfile));
        } else if (e != null && e.getCode() == ParseException.OBJECT_NOT_FOUND) {
            Connection visit = new Connection();
            visit.setFromUser(currentUser);
            visit.setFromUserId(currentUser.getObjectId());
            visit.setToUser(clickedProfile);
            visit.setToUserId(clickedProfile.getObjectId());
            visit.setType("VISITOR");
            visit.setRead(false);
            // Only a first visit goes through this callback, so only a first visit sends a push; a
            // repeat visit is saved silently.
            visit.saveInBackground(new ProfileSaveAndStoreCallback(currentUser, clickedProfile));
        } else {
            logFailure("connection fetch", e);
        }
    }

    public static void onProfileSaved(AppUser currentUser, AppUser clickedProfile, ParseException e) {
        logFailure("profile save", e);
    }

    /** A first visit was saved: the visited user is told by a VISITOR push. */
    public static void onProfileSavedAndStored(AppUser currentUser, AppUser clickedProfile, ParseException e) {
        // The push goes out only after the visit is saved.
        if (!logFailure("profile save", e)) {
            b.a0.AppUtils.sendPush(currentUser, clickedProfile, "VISITOR", null);
        }
    }

    /** A profile saved from an edit screen: the screen closes; an error is shown and it stays. */
    public static void onProfilesSaved(AppUser first, AppUser second, Activity activity, ParseException e) {
        // Hidden before finish() or the message, so the dialog is never left over the next screen.
        DialogUtils.hideLoading(activity);
        if (e == null) {
            activity.finish();
        } else {
            showFailure(activity, "profile save", e);
        }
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

    /**
     * Returns true on failure, so callers can branch on the result.
     */
    private static boolean logFailure(String what, ParseException e) {
        if (e != null) {
            Log.e(TAG, what + " failed", e);
        }
        return e != null;
    }

    private static void showFailure(Activity activity, String what, ParseException e) {
        if (logFailure(what, e) && activity != null) {
            // Shows the generic error text; the server's message only goes to the log.
            DialogUtils.showMessage(activity, activity.getString(R.string.error_ocurred), true);
        }
    }
}

package app.chat.messages;

import android.util.Log;

import com.parse.ParseException;

import app.message.Encounter;

/**
 * Takes the results of saving a follow or an unfollow with its pending encounter
 * (FollowSaveCallback, UnfollowSaveCallback).
 */
public final class FollowSaveLog {

    private static final String TAG = "FollowSaveLog";

    private FollowSaveLog() {
    }

    public static void onFollowSaved(Encounter pending, ParseException e) {
        // Only the error message is logged, without the stack trace; the user is shown nothing,
        // and a success does nothing.
        if (e != null) {
            Log.e(TAG, "follow not saved: " + e.getMessage());
        }
    }

    public static void onUnfollowSaved(Encounter pending, ParseException e) {
        if (e != null) {
            Log.e(TAG, "unfollow not saved: " + e.getMessage());
        }
    }
}

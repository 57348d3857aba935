package app.callbacks;

import android.app.Activity;

import com.parse.ParseException;
import com.parse.SaveCallback;

import app.message.AppUser;

/**
 * Forwards the save outcome, null on success, to AppSession with both users and the activity
 * from construction.
 */
public final class ActivitySaveCallback implements SaveCallback {
    public final Activity activity;
    public final AppUser first;
    public final AppUser second;

    public ActivitySaveCallback(final AppUser first, final AppUser second, final Activity activity) {
        this.first = first;
        this.second = second;
        this.activity = activity;
    }

    @Override
    public void done(final ParseException e) {
        AppSession.onProfilesSaved(first, second, activity, e);
    }
}

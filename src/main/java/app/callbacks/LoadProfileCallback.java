/*
 * Receives the result of a Parse get for an AppUser and forwards it, with the stored activity, the
 * key string and any error, to DialogUtils.onUserFetched.
 */
package app.callbacks;

import android.app.Activity;

import com.parse.GetCallback;
import com.parse.ParseException;

import app.message.AppUser;

public final class LoadProfileCallback implements GetCallback<AppUser> {
    public final Activity activity;
    public final String key;

    public LoadProfileCallback(final Activity activity, final String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void done(AppUser user, ParseException e) {
        DialogUtils.onUserFetched(activity, key, user, e);
    }
}

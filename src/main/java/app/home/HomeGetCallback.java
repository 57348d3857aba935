/*
 * Hands the result of an asynchronous Parse fetch to HomeActivity.onUserFetched, with the fetched
 * object cast to AppUser.
 */
package app.home;

import bnb.App_kor_cherish_bnb.home.HomeActivity;

import app.message.AppUser;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class HomeGetCallback implements GetCallback {
    public final HomeActivity activity;

    public HomeGetCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void done(ParseObject object, ParseException e) {
        // A null object passes the cast unchanged, so a failed fetch reaches the activity as null
        // with a non-null e.
        activity.onUserFetched((AppUser) object, e);
    }
}

package bnb.App_kor_cherish_bnb.auth;

import android.app.Activity;

import com.facebook.login.FacebookSignIn;
import com.parse.ParseException;
import com.parse.ParseUser;

import org.json.JSONObject;

import java.util.ArrayList;

import app.auth.callback.LinkJsonCallback;
import app.callbacks.DialogUtils;
import app.message.AppUser;

/**
 * Links the signed-in user to a Facebook account: signs in to Facebook and saves the account's id
 * (and its name, when the user has none) on the user.
 */
public class FacebookLink {

    public final Activity activity;
    public final AppUser user;

    public FacebookLink(Activity activity, AppUser user) {
        this.activity = activity;
        this.user = user;
    }

    public void link() {
        DialogUtils.showLoading(activity, false);
        FacebookSignIn.signIn(activity, new FacebookSignIn.Callback() {
            @Override
            public void onSignedIn(JSONObject profile) {
                // When the Facebook profile has no "id", optString yields an empty string, and
                // that is what gets saved as facebookId.
                user.put("facebookId", profile.optString("id"));
                // A name the user already has is never overwritten. The Facebook name only fills
                // an empty one.
                if (user.getName() == null && profile.has("name")) {
                    user.put("name", profile.optString("name"));
                }
                // Each result method below ends in onSaved, which hides the loading shown above.
                // onError hides it on the other path.
                user.saveInBackground(new LinkJsonCallback(FacebookLink.this, profile));
            }

            @Override
            public void onError(String message) {
                DialogUtils.hideLoading(activity);
                DialogUtils.showMessage(activity, message, true);
            }
        });
    }

    /** The Facebook profile was saved on the user. */
    public void onJsonSaved(JSONObject json, ParseException e) {
        onSaved(e);
    }

    /**
     * All four save results end the same way, whichever one LinkJsonCallback reports through.
     */
    public void onProfileSaved(AppUser profile, ParseException e) {
        onSaved(e);
    }

    public void onListSaved(ArrayList items, ParseException e) {
        onSaved(e);
    }

    public void onUserSaved(ParseUser user, ParseException e) {
        onSaved(e);
    }

    /** Tells the user whether the link was saved. */
    private void onSaved(ParseException e) {
        DialogUtils.hideLoading(activity);
        if (e == null) {
            DialogUtils.showMessage(activity, "Your Facebook account is linked.", false);
        } else {
            DialogUtils.showMessage(activity, e.getMessage(), true);
        }
    }
}

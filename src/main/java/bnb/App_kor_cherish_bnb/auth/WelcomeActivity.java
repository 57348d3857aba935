package bnb.App_kor_cherish_bnb.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.parse.ParseException;
import com.parse.ParseUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import app.auth.callback.WelcomeAnimationListener;
import app.auth.callback.WelcomeProfileCallback;
import app.callbacks.DialogUtils;
import app.message.AppUser;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.authUtils.AngopapoSignupActivity;
import bnb.App_kor_cherish_bnb.home.HomeActivity;

/**
 * The launcher: shows the splash, and when its animation ends opens the sign-in screen. After
 * sign-in it saves the profile that sign-up gathered, then opens phone verification for a user
 * whose phone is not verified yet, else the home screen.
 */
public class WelcomeActivity extends AppCompatActivity {

    public View splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        splashView = findViewById(R.id.splash);

        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        // The sign-in screen is opened only when the fade-in ends, by the listener.
        animation.setAnimationListener(new WelcomeAnimationListener(this));
        splashView.startAnimation(animation);
    }

    /** The sign-in screen's result (request code 0): leaving it without signing in closes the app. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in screen's result is handled here. Other request codes are ignored.
        if (requestCode != 0) {
            return;
        }
        AppUser user = AppUser.getCurrentUser();
        if (resultCode != RESULT_OK || user == null) {
            finish();
            return;
        }
        // A log-in returns no profile extra, so "{}" is used. The loop then puts nothing, but the
        // user is still saved and onSaveDone still moves the user on.
        String profile = data == null ? null : data.getStringExtra(AngopapoSignupActivity.EXTRA_PROFILE);
        try {
            saveProfile(user, new JSONObject(profile != null ? profile : "{}"));
        } catch (JSONException e) {
            // A profile extra that doesn't parse is rethrown unchecked and ends the app.
            throw new IllegalStateException(e);
        }
    }

    /** Puts the profile's fields on the user and saves it. */
    public void saveProfile(AppUser user, JSONObject json) throws JSONException {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Keys are copied as they stand, replacing any field of the same name on the user.
            user.put(key, json.get(key));
        }
        // onSaveDone hides this loading on every path.
        DialogUtils.showLoading(this, false);
        user.saveInBackground(new WelcomeProfileCallback(this, user, json));
    }

    public void onProfileSaved(AppUser profile, JSONObject json, ParseException e) {
        onSaveDone(e);
    }

    public void onLogInDone(ParseUser user, ParseException e) {
        onSaveDone(e);
    }

    public void onUserLogInDone(ParseUser user, ParseException e) {
        onSaveDone(e);
    }

    public void onSignUpSaved(ParseException e) {
        onSaveDone(e);
    }

    public void onListSaved(ArrayList items, ParseException e) {
        onSaveDone(e);
    }

    public void onUserSaved(ParseException e) {
        onSaveDone(e);
    }

    public void onWelcomeSaved(ParseException e) {
        onSaveDone(e);
    }

    /** A step of the welcome flow ended: on success the user goes on, else the reason is shown. */
    public void onSaveDone(ParseException e) {
        DialogUtils.hideLoading(this);
        // On error the screen stays open and nothing is opened, so the user sees the reason.
        if (e != null) {
            DialogUtils.showMessage(this, e.getMessage(), true);
            return;
        }
        // The current user is read again here. It must still be signed in, because isPhoneVerified
        // is called on it unchecked.
        if (AppUser.getCurrentUser().isPhoneVerified()) {
            DialogUtils.openActivityAsRoot(this, HomeActivity.class);
        } else {
            startActivity(new Intent(this, PhoneVerificationActivity.class));
        }
        // Either way this screen closes: home replaces the stack, and verification is opened above
        // it.
        finish();
    }
}

/*
 * Reacts to the end of the welcome splash animation: it hides the splash view and starts the login
 * activity, which LoginIntentBuilder builds with the launcher icon as logo and the sign-in string
 * as button text. Start and repeat events are ignored.
 */
package app.auth.callback;

import android.view.View;
import android.view.animation.Animation;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.auth.WelcomeActivity;

import app.login.LoginIntentBuilder;

public class WelcomeAnimationListener implements Animation.AnimationListener {
    public final WelcomeActivity activity;

    public WelcomeAnimationListener(WelcomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // start parse login activity
        activity.splashView.setVisibility(View.INVISIBLE);

        LoginIntentBuilder builder = new LoginIntentBuilder(activity);
        builder.loginConfig.appLogo = R.mipmap.ic_launcher;
        builder.loginConfig.parseLoginButtonText = builder.context.getString(R.string.sign_in);

        // Request code 0 is the value the activity's onActivityResult receives for this login
        // screen.
        activity.startActivityForResult(builder.createIntent(), 0);
    }
}

package bnb.App_kor_cherish_bnb.auth;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.callback.WelcomeAnimationListener;
import bnb.App_kor_cherish_bnb.R;

/**
 * The launcher: shows the splash, and when its animation ends opens the sign-in screen.
 */
public class WelcomeActivity extends AppCompatActivity {

    public View splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        splashView = findViewById(R.id.splash);

        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        animation.setAnimationListener(new WelcomeAnimationListener(this));
        splashView.startAnimation(animation);
    }
}

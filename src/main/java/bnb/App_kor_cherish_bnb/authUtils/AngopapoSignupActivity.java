package bnb.App_kor_cherish_bnb.authUtils;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.parse.ui.login.ParseLoginConfig;

import org.json.JSONObject;

import app.auth.callback.LogInScreen;
import bnb.App_kor_cherish_bnb.R;

/**
 * The sign-in screen that LoginIntentBuilder opens with the login config's extras: log in, sign
 * up and password reset pages. A sign-in returns RESULT_OK to the screen that opened it.
 */
public class AngopapoSignupActivity extends AppCompatActivity {

    /** Result extra: the profile fields that sign-up gathered, as JSON text; absent after a log-in. */
    public static final String EXTRA_PROFILE = "profile";

    public ParseLoginConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        config = ParseLoginConfig.fromBundle(getIntent().getExtras());
        // Only on first creation. After a recreation the FragmentManager restores the shown page,
        // and adding again would stack a second LogInScreen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sign_in_container, new LogInScreen())
                    .commit();
        }
    }

    /** Shows a page over the current one; Back returns to it. */
    public void showScreen(Fragment screen) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.sign_in_container, screen)
                .addToBackStack(null)
                .commit();
    }

    /** Signed in: returns RESULT_OK with the sign-up profile, if any. */
    public void onSignedIn(JSONObject profile) {
        Intent data = new Intent();
        // A null profile leaves the extra out, which WelcomeActivity reads as an empty profile.
        if (profile != null) {
            data.putExtra(EXTRA_PROFILE, profile.toString());
        }
        // The result Intent is never null, even after a plain log-in.
        setResult(RESULT_OK, data);
        finish();
    }
}

package app.login;

import android.content.Context;
import android.content.Intent;

import bnb.App_kor_cherish_bnb.authUtils.AngopapoSignupActivity;

import com.parse.ui.login.ParseLoginConfig;

/**
 * Builds the intent that opens {@link AngopapoSignupActivity} with the settings of a
 * {@link ParseLoginConfig} passed as extras.
 */
public class LoginIntentBuilder {
    public Context context;
    /**
     * Starts at default settings; createIntent reads it at call time, so settings changed before
     * then reach the intent.
     */
    public ParseLoginConfig loginConfig = new ParseLoginConfig();

    /**
     * Creates a builder with the specified {@code context}.
     *
     * @param context A context
     */
    public LoginIntentBuilder(Context context) {
        this.context = context;
    }

    /**
     * Creates an intent carrying the login config settings.
     *
     * @return The resulting explicit intent.
     */
    public Intent createIntent() {
        // Explicit class target, so only AngopapoSignupActivity can receive these extras.
        Intent intent = new Intent(context, AngopapoSignupActivity.class);

        intent.putExtras(loginConfig.toBundle());

        return intent;
    }

}

package app.auth.callback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.ui.login.ParseLoginConfig;

import app.callbacks.DialogUtils;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.authUtils.AngopapoSignupActivity;

/**
 * The sign-in screen's first page: log in with username and password, with the logo and button
 * text of the login config; links to sign-up and password reset. A user whose saved session the
 * server still knows is signed in at once.
 */
public class LogInScreen extends Fragment {

    public EditText usernameField, passwordField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log_in, container, false);
        // The cast means this page works only inside AngopapoSignupActivity; any other host throws
        // ClassCastException here, before the view is returned.
        AngopapoSignupActivity activity = (AngopapoSignupActivity) requireActivity();
        ParseLoginConfig config = activity.config;

        ImageView logo = view.findViewById(R.id.login_logo);
        // The logo is a nullable resource id; without one the view is hidden so no empty space is
        // left above the form.
        if (config.getAppLogo() != null) {
            logo.setImageResource(config.getAppLogo());
        } else {
            logo.setVisibility(View.GONE);
        }
        Button loginButton = view.findViewById(R.id.login_button);
        if (config.getParseLoginButtonText() != null) {
            loginButton.setText(config.getParseLoginButtonText());
        }
        usernameField = view.findViewById(R.id.login_username);
        passwordField = view.findViewById(R.id.login_password);

        loginButton.setOnClickListener(v -> logIn());
        view.findViewById(R.id.login_sign_up).setOnClickListener(v -> activity.showScreen(new SignUpScreen()));
        view.findViewById(R.id.login_forgot_password)
                .setOnClickListener(v -> activity.showScreen(new PasswordResetScreen()));

        ParseUser savedUser = ParseUser.getCurrentUser();
        // Only on first creation: after a rotation or restore the state bundle is non-null, so the
        // saved session is not checked a second time.
        if (savedInstanceState == null && savedUser != null) {
            // Not cancelable, so the form can't be used while the check runs; onUserFetched closes
            // it whether the check succeeds or fails.
            DialogUtils.showLoading(activity, false);
            savedUser.fetchInBackground(new ProfileFetchCallback(this, savedUser.getObjectId()));
        }
        return view;
    }

    public void logIn() {
        // The username is trimmed but the password is not, so spaces in a password count as typed.
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString();
        // Empty fields are caught here, before any server call.
        if (username.isEmpty() || password.isEmpty()) {
            DialogUtils.showMessage(getActivity(), "Enter your username and password.", true);
            return;
        }
        DialogUtils.showLoading(getActivity(), false);
        ParseUser.logInInBackground(username, password, new AccountLogInCallback(this));
    }

    /** Result of the username and password log-in. */
    public void onLogInDone(ParseUser user, ParseException e) {
        onUserLogInDone(user, e);
    }

    /** A log-in result: signed in, or the server's reason (e.g. wrong password) is shown. */
    public void onUserLogInDone(ParseUser user, ParseException e) {
        DialogUtils.hideLoading(getActivity());
        // Null because a log-in brings no new profile fields, unlike a sign-up.
        if (e == null && user != null) {
            ((AngopapoSignupActivity) requireActivity()).onSignedIn(null);
        } else {
            DialogUtils.showMessage(getActivity(), e != null ? e.getMessage() : "Can't log in.", true);
        }
    }

    /** The saved user fetched again: its session still holds, so it is signed in; else the form stays. */
    public void onUserFetched(String objectId, ParseUser user, ParseException e) {
        DialogUtils.hideLoading(getActivity());
        // On failure nothing is shown: the user just sees the form and logs in by hand.
        if (e == null && user != null) {
            ((AngopapoSignupActivity) requireActivity()).onSignedIn(null);
        }
    }

    /**
     * Toolbar menu clicks (HelpMenuListener): the page has no items of its own, so nothing is
     * handled here and an item's own intent, if it has one, runs.
     */
    public static void handleMenuItem(MenuItem item) {
    }
}

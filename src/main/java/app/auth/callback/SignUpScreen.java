package app.auth.callback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.parse.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.DialogUtils;
import app.message.AppUser;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.authUtils.AngopapoSignupActivity;

/**
 * The sign-in screen's sign-up page: username, password and email make the account; the name is
 * handed back with the result, for the welcome flow to save on the new profile.
 */
public class SignUpScreen extends Fragment {

    public EditText usernameField, passwordField, emailField, nameField;
    /** The profile fields of this sign-up, e.g. {"name": "Anna"}. */
    public JSONObject profile = new JSONObject();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        usernameField = view.findViewById(R.id.sign_up_username);
        passwordField = view.findViewById(R.id.sign_up_password);
        emailField = view.findViewById(R.id.sign_up_email);
        nameField = view.findViewById(R.id.sign_up_name);
        view.findViewById(R.id.sign_up_button).setOnClickListener(v -> signUp());
        return view;
    }

    public void signUp() {
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString();
        String email = emailField.getText().toString().trim();
        String name = nameField.getText().toString().trim();
        // The name is optional; the other three are required before anything is sent.
        if (username.isEmpty() || password.isEmpty() || email.isEmpty()) {
            DialogUtils.showMessage(getActivity(), "Enter a username, a password and your email.", true);
            return;
        }
        // A new object on each attempt, so a name cleared after a failed attempt is not carried
        // into the next one.
        profile = new JSONObject();
        if (!name.isEmpty()) {
            try {
                // With a fixed key and a non-null string value JSONException can't occur, so it is
                // rethrown unchecked instead of being handled.
                profile.put("name", name);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        AppUser user = new AppUser();
        user.setUsername(username);
        user.setPassword(password);
        user.setEmail(email);
        // The name is never set on the user here; it reaches the welcome flow only through
        // profile, in onSignedIn.
        DialogUtils.showLoading(getActivity(), false);
        // Not cancelable; onSignUpDone closes it whether the sign-up succeeds or fails.
        user.signUpInBackground(new SignUpErrorCallback(this));
    }

    /** Signed up and signed in, or the server's reason (e.g. the username is taken) is shown. */
    public void onSignUpDone(ParseException e) {
        DialogUtils.hideLoading(getActivity());
        if (e == null) {
            ((AngopapoSignupActivity) requireActivity()).onSignedIn(profile);
        } else {
            DialogUtils.showMessage(getActivity(), e.getMessage(), true);
        }
    }

    /** Toolbar menu clicks (ProfileMenuListener): nothing of the page's own to handle. */
    public static void handleMenuItem(MenuItem item) {
    }
}

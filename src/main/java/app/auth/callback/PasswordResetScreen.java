package app.auth.callback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.parse.ParseException;
import com.parse.ParseUser;

import app.callbacks.DialogUtils;
import bnb.App_kor_cherish_bnb.R;

/**
 * The sign-in screen's password page: the server mails a reset link to the address typed.
 */
public class PasswordResetScreen extends Fragment {

    public EditText emailField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_reset, container, false);
        emailField = view.findViewById(R.id.password_reset_email);
        view.findViewById(R.id.password_reset_button).setOnClickListener(v -> resetPassword());
        return view;
    }

    public void resetPassword() {
        // Trimmed, so an entry of only spaces counts as empty and stray spaces don't reach the
        // server.
        String email = emailField.getText().toString().trim();
        if (email.isEmpty()) {
            DialogUtils.showMessage(getActivity(), "Enter your email.", true);
            return;
        }
        // Not cancelable; only onPasswordResetDone closes it.
        DialogUtils.showLoading(getActivity(), false);
        ParseUser.requestPasswordResetInBackground(email, new PasswordResetCallback(this));
    }

    /** The mail is on its way and the log-in page shows again, or the server's reason is shown. */
    public void onPasswordResetDone(ParseException e) {
        DialogUtils.hideLoading(getActivity());
        if (e == null) {
            DialogUtils.showMessage(getActivity(), "We've sent you an email to reset your password.", false);
            // The message belongs to the activity, not this page, so it stays up after this page
            // is popped from the parent's back stack.
            getParentFragmentManager().popBackStack();
        } else {
            // On an error the page stays, so the user can fix the address and try again.
            DialogUtils.showMessage(getActivity(), e.getMessage(), true);
        }
    }

    /** Toolbar menu clicks (SettingsMenuListener): nothing of the page's own to handle. */
    public static void handleMenuItem(MenuItem item) {
    }
}

/*
 * Drives four account actions from buttons on one layout. Email save, password reset and log out
 * each show the loading dialog, start a background Parse call and pass it a callback object built
 * with this activity. The matching on… method then hides the dialog and shows either success or
 * the exception's message. The current user is read once in onCreate, and every action works on
 * that same object.
 */
package bnb.App_kor_cherish_bnb.home.settings.account;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.parse.ParseException;
import com.parse.ParseUser;

import app.callbacks.DialogUtils;
import app.message.AppUser;
import app.settings.account.AccountEmailSaveCallback;
import app.settings.account.AccountLogOutCallback;
import app.settings.account.PasswordResetCallback;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.auth.FacebookLink;
import bnb.App_kor_cherish_bnb.auth.WelcomeActivity;

/**
 * Account settings (opened from SettingsActivity): change the email, mail a password reset link,
 * link Facebook, log out.
 */
public class AccountActivity extends AppCompatActivity {

    public AppUser currentUser;
    public EditText emailField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        currentUser = AppUser.getCurrentUser();

        emailField = findViewById(R.id.account_email);
        emailField.setText(currentUser.getAccountEmail());
        findViewById(R.id.account_save_email).setOnClickListener(v -> saveEmail());
        findViewById(R.id.account_reset_password).setOnClickListener(v -> resetPassword());
        // Facebook linking runs without the loading dialog here; FacebookLink gets this activity
        // and the same user object.
        findViewById(R.id.account_link_facebook).setOnClickListener(v -> new FacebookLink(this, currentUser).link());
        findViewById(R.id.account_log_out).setOnClickListener(v -> logOut());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void saveEmail() {
        // The text is trimmed before the check, so a field of only spaces counts as empty and no
        // request is sent.
        String email = emailField.getText().toString().trim();
        if (email.isEmpty()) {
            DialogUtils.showMessage(this, "Enter your email.", true);
            return;
        }
        DialogUtils.showLoading(this, false);
        // The new address is put on the user object first, and saveInBackground then sends it. The
        // email is also passed to the callback, so the success message names exactly what was
        // saved.
        currentUser.setEmail(email);
        currentUser.saveInBackground(new AccountEmailSaveCallback(this, email));
    }

    public void onEmailSaved(String email, ParseException e) {
        DialogUtils.hideLoading(this);
        if (e == null) {
            DialogUtils.showMessage(this, "Your email is now " + email + ".", false);
        } else {
            DialogUtils.showMessage(this, e.getMessage(), true);
        }
    }

    /** A save of the account's other fields. */
    public void onAccountSaved(ParseException e) {
        // Only failures are reported; a successful save just closes the loading dialog.
        DialogUtils.hideLoading(this);
        if (e != null) {
            DialogUtils.showMessage(this, e.getMessage(), true);
        }
    }

    /** Mails a reset link to the account's email. */
    public void resetPassword() {
        DialogUtils.showLoading(this, false);
        // The reset goes to the email stored on the user, not to the text in the field, so an
        // edited but unsaved address is not used.
        ParseUser.requestPasswordResetInBackground(currentUser.getAccountEmail(), new PasswordResetCallback(this));
    }

    public void onPasswordResetRequested(ParseException e) {
        DialogUtils.hideLoading(this);
        if (e == null) {
            // The address is read again here, when the reply arrives.
            DialogUtils.showMessage(this, "We've sent a link to reset your password to "
                    + currentUser.getAccountEmail() + ".", false);
        } else {
            DialogUtils.showMessage(this, e.getMessage(), true);
        }
    }

    public void logOut() {
        DialogUtils.showLoading(this, false);
        ParseUser.logOutInBackground(new AccountLogOutCallback(this));
    }

    /**
     * The user is signed out on this device even when the server could not be told (e), so the
     * welcome screen opens as the only screen either way.
     */
    public void onLogOut(ParseException e) {
        DialogUtils.hideLoading(this);
        DialogUtils.openActivityAsRoot(this, WelcomeActivity.class);
        finish();
    }
}

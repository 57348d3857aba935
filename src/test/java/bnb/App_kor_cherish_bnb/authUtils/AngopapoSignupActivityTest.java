/*
 * Robolectric tests of the sign-in and sign-up screen, run against a live Parse backend. Setup
 * signs everyone out and builds the welcome screen. It then runs the main looper for two seconds
 * and builds the sign-in screen from the intent the welcome screen started for a result. Each test
 * types into fields and clicks, then waits with Backend.await until the screen finishes or an
 * alert dialog shows. It checks the result code, the Parse current user or the dialog message.
 * Accounts come from SignedUpUser.create and are signed out before the screen is used.
 */
package bnb.App_kor_cherish_bnb.authUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.SignedUpUser;
import bnb.App_kor_cherish_bnb.auth.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AngopapoSignupActivityTest {

    private AngopapoSignupActivity activity;

    @Before
    public void openSignInAsTheSplashDoes() {
        // Starts every test with no signed-in user, whatever an earlier test left behind.
        ParseUser.logOut();
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // Runs queued and delayed main-looper work for two seconds, so the welcome screen has
        // already started the sign-in screen when its intent is read next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = shadowOf(welcome).getNextStartedActivityForResult().intent;
        // Building from the captured intent gives the screen the same extras it receives in the
        // app.
        activity = Robolectric.buildActivity(AngopapoSignupActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted to the main thread; replies from the server still
        // need Backend.await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last, once one shows (the loading dialog is not one). */
    private String awaitMessage() {
        // ProgressDialog extends AlertDialog, so the loading dialog can be the latest one; it is
        // skipped until a real message dialog is showing.
        Backend.await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
        });
        // String.valueOf turns a null message into "null", so a missing message fails the
        // assertEquals with readable text.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void logsInWithUsernameAndPassword() {
        String name = SignedUpUser.create(false).getUsername();
        // Creating the account may leave a session, so dropping it makes the sign-in below the
        // only source of the current user checked at the end.
        ParseUser.logOut();
        // The button reading "sign in" shows the screen opened in sign-in mode, not sign-up.
        assertEquals(activity.getString(R.string.sign_in), ((Button) activity.findViewById(R.id.login_button)).getText().toString());

        type(R.id.login_username, name);
        // The test passes only if this matches the password that SignedUpUser gives its accounts.
        type(R.id.login_password, "secret1");
        click(R.id.login_button);

        // A successful sign-in finishes the screen with RESULT_OK.
        Backend.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(name, ParseUser.getCurrentUser().getUsername());
    }

    @Test
    public void wrongPasswordIsRefused() {
        String name = SignedUpUser.create(false).getUsername();
        ParseUser.logOut();

        type(R.id.login_username, name);
        type(R.id.login_password, "wrong-password");
        click(R.id.login_button);

        // The exact text the Parse server returns for bad credentials.
        assertEquals("Invalid username/password.", awaitMessage());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldIsNotSent() {
        // The password is left empty, so the screen refuses before any request; no account is
        // needed.
        type(R.id.login_username, "someone");
        click(R.id.login_button);

        assertEquals("Enter your username and password.", awaitMessage());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signsUpAndHandsTheNameToTheWelcomeFlow() {
        String name = Backend.unique("new");
        // Switches the screen from the sign-in form to the sign-up form.
        click(R.id.login_sign_up);
        type(R.id.sign_up_username, name);
        type(R.id.sign_up_password, "secret1");
        type(R.id.sign_up_email, name + "@example.com");
        type(R.id.sign_up_name, "Anna");
        click(R.id.sign_up_button);

        Backend.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The first name comes back as JSON in the "profile" extra; "Anna" becomes
        // {"name":"Anna"}.
        assertEquals("{\"name\":\"Anna\"}", shadowOf(activity).getResultIntent().getStringExtra("profile"));
        // Reads the user back from the server by objectId, proving the account was really saved.
        assertEquals(name, SignedUpUser.onServer(ParseUser.getCurrentUser().getObjectId()).getUsername());
    }

    @Test
    public void takenUsernameIsRefused() {
        String name = SignedUpUser.create(false).getUsername();
        ParseUser.logOut();

        click(R.id.login_sign_up);
        type(R.id.sign_up_username, name);
        type(R.id.sign_up_password, "secret2");
        // A fresh email ensures the username is the only thing that clashes.
        type(R.id.sign_up_email, Backend.unique("other") + "@example.com");
        click(R.id.sign_up_button);

        assertEquals("Account already exists for this username.", awaitMessage());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void passwordResetMailsTheAccountsAddress() throws Exception {
        String email = SignedUpUser.create(false).getEmail();
        ParseUser.logOut();

        click(R.id.login_forgot_password);
        type(R.id.password_reset_email, email);
        click(R.id.password_reset_button);

        assertEquals("We've sent you an email to reset your password.", awaitMessage());
        // Reads the mail log the local backend writes, where each sent mail is one JSON line
        // naming its kind and recipient.
        String mails = new String(Files.readAllBytes(Paths.get("/tmp/bnb-data/mail.log")), StandardCharsets.UTF_8);
        assertTrue(mails.contains("\"passwordReset\",\"to\":\"" + email + "\""));
    }
}

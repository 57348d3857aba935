/*
 * Opens the account screen for a newly signed-up user and drives its email, Facebook-link and
 * log-out buttons against the backend. The first two tests wait for the confirmation dialog and
 * then read the user back from the server. The last waits for the screen to finish and checks
 * which screen it starts and that no user is signed in.
 */
package bnb.App_kor_cherish_bnb.home.settings.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.facebook.login.FacebookSignIn;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.message.AppUser;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.SignedUpUser;
import bnb.App_kor_cherish_bnb.auth.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    private AppUser user;
    private AccountActivity activity;

    /** Settings opens the account screen with a plain intent, for the signed-in user. */
    @Before
    public void openForASignedInUser() {
        user = SignedUpUser.create(true);
        activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
    }

    /**
     * Polls the latest dialog until its message matches; String.valueOf turns a missing message
     * into text that cannot match, so a dialog with no message keeps the wait going.
     */
    private void awaitMessage(String message) {
        Backend.await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
    }

    @Test
    public void changesTheEmail() {
        String email = Backend.unique("changed") + "@example.com";
        activity.emailField.setText(email);
        activity.findViewById(R.id.account_save_email).performClick();

        awaitMessage("Your email is now " + email + ".");
        assertEquals(email, SignedUpUser.onServer(user.getObjectId()).getEmail());
    }

    @Test
    public void linksFacebook() throws Exception {
        String facebookId = Backend.unique("fb");
        // The id and name set here are the values the assertions below expect on the saved user.
        FacebookSignIn.account = new JSONObject().put("id", facebookId).put("name", "Anna Lee");
        activity.findViewById(R.id.account_link_facebook).performClick();

        awaitMessage("Your Facebook account is linked.");
        AppUser saved = SignedUpUser.onServer(user.getObjectId());
        assertEquals(facebookId, saved.getString("facebookId"));
        assertEquals("Anna Lee", saved.getName());
    }

    @Test
    public void logsOutToTheWelcomeScreen() {
        activity.findViewById(R.id.account_log_out).performClick();

        // The test waits for the screen to finish before it reads the started intent and the
        // current user.
        Backend.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK must be set, so the welcome screen starts a new task without the account
        // screen under it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(ParseUser.getCurrentUser());
    }
}

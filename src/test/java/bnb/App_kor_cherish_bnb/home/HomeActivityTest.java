/*
 * Robolectric tests of the home screen against a live backend. They cover the toolbar icons on the
 * my-profile tab and resending the verification mail, with mails counted from the server's mail
 * log. They also cover the message shown for a user without email, a push intent that selects the
 * connections tab, and the redirect to the welcome screen when no one is signed in. openMyProfile
 * builds the screen without extras, as sign-in opens it, and switches to the profile tab.
 * awaitMessage polls until the latest dialog shows the given string resource.
 */
package bnb.App_kor_cherish_bnb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import app.message.AppUser;
import app.profile.MyProfileFragment;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.SignedUpUser;
import bnb.App_kor_cherish_bnb.auth.WelcomeActivity;
import bnb.App_kor_cherish_bnb.home.profile.EditProfileActivity;
import bnb.App_kor_cherish_bnb.home.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Opened as sign-in opens it, then on the my-profile tab. */
    private static HomeActivity openMyProfile() {
        // No extras, the same intent sign-in uses to open home.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.profileTab.performClick();
        // The fragment swap is not immediate, so the test waits until the profile fragment is
        // current.
        Backend.await(() -> activity.getCurrentFragment() instanceof MyProfileFragment);
        return activity;
    }

    private static void awaitMessage(int message) {
        // Matching the text, not just any dialog, keeps an older dialog with other text from
        // ending the wait.
        Backend.await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && RuntimeEnvironment.getApplication().getString(message)
                    .equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
    }

    @Test
    public void myProfileToolbarIconsOpenSettingsAndEditProfile() {
        SignedUpUser.create(true);
        HomeActivity activity = openMyProfile();
        assertEquals(activity.getString(R.string.home_tab_profile), activity.toolbarTitle.getText().toString());
        assertTrue(activity.profileTab.isSelected());

        // getNextStartedActivity removes each started intent it returns, so the second read sees
        // only the intent started by the right icon.
        activity.leftIcon.performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.rightIcon.performClick();
        assertEquals(EditProfileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The verification mails to the address that the server has sent so far (mail.log). */
    private static long verificationMails(String email) {
        Path log = Paths.get("/tmp/bnb-data/mail.log");
        try {
            // A missing log counts as zero mails, since before the first mail the file may not
            // exist; each matching line is one mail.
            return !Files.exists(log) ? 0 : Files.readAllLines(log, StandardCharsets.UTF_8).stream()
                    .filter(line -> line.contains("\"verifyEmail\",\"to\":\"" + email + "\"")).count();
        } catch (IOException e) {
            // Turns the checked IOException into a test failure, so the method can be called
            // inside the await lambda.
            throw new AssertionError(e);
        }
    }

    @Test
    public void myProfileResendsTheVerificationEmail() {
        String email = SignedUpUser.create(true).getEmail();
        HomeActivity activity = openMyProfile();
        // Waiting for the sign-up's own mail first means a count of two below proves the banner
        // click sent exactly one more.
        Backend.await(() -> verificationMails(email) == 1);  // the sign-up's
        activity.findViewById(R.id.myProfileBannerBackground).performClick();
        awaitMessage(R.string.email_verification_sent);
        Backend.await(() -> verificationMails(email) == 2);
    }

    @Test
    public void myProfileWithoutEmailSaysSo() {
        AppUser user = SignedUpUser.create(true);
        // Only the local user object loses its email; nothing is saved to the server.
        user.remove("email");
        HomeActivity activity = openMyProfile();
        activity.findViewById(R.id.myProfileBannerBackground).performClick();
        awaitMessage(R.string.email_not_exist);
    }

    @Test
    public void aMatchPushOpensTheConnectionsTab() {
        SignedUpUser.create(true);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("user_to_id", "someone").putExtra("extra_type", "MATCHES");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
        assertEquals(HomeActivity.CONNECTIONS, activity.currentTab);
        assertTrue(activity.connectionsTab.isSelected());
    }

    @Test
    public void noUserSignedInGoesToWelcome() {
        ParseUser.logOut();
        // With no current user, the home screen starts the welcome screen and finishes itself.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

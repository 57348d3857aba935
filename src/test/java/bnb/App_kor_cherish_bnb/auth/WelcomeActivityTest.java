/*
 * Two tests of the welcome screen. The first idles 2 seconds so the splash animation can end, then
 * checks the sign-in request it started: request code 0, AngopapoSignupActivity, the launcher logo
 * and sign-in label passed in the ParseLoginActivity extras, and the splash view left invisible.
 * The second starts the app, then signs a new user up, logs out and logs back in against the
 * backend, checking that the same user comes back as an AppUser.
 */
package bnb.App_kor_cherish_bnb.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import app.message.AppUser;
import bnb.App_kor_cherish_bnb.Backend;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.authUtils.AngopapoSignupActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void splashAnimationEndOpensSignInWithLoginConfig() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 0 is the request code under which the welcome screen later receives the sign-in result.
        assertEquals(0, started.requestCode);
        Intent intent = started.intent;
        assertEquals(AngopapoSignupActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.mipmap.ic_launcher, intent.getIntExtra("com.parse.ui.login.ParseLoginActivity.APP_LOGO", 0));
        assertEquals(activity.getString(R.string.sign_in),
                String.valueOf(intent.getCharSequenceExtra("com.parse.ui.login.ParseLoginActivity.PARSE_LOGIN_BUTTON_TEXT")));
        assertEquals(View.INVISIBLE, activity.splashView.getVisibility());
    }

    @Test
    public void startedAppSignsUpAndLogsBackInAgainstTheBackend() {
        Robolectric.setupActivity(WelcomeActivity.class);
        String name = Backend.unique("user");

        AppUser user = new AppUser();
        user.setUsername(name);
        user.setPassword("secret1");
        user.setEmail(name + "@example.com");
        AtomicReference<Object> signedUp = new AtomicReference<>();
        // The callback stores "ok" or the exception, so a non-null value means the server has
        // answered either way.
        user.signUpInBackground(e -> signedUp.set(e == null ? "ok" : e));
        Backend.await(() -> signedUp.get() != null);
        assertEquals("ok", signedUp.get());

        ParseUser.logOut();
        assertNull(ParseUser.getCurrentUser());

        AtomicReference<Object> loggedIn = new AtomicReference<>();
        ParseUser.logInInBackground(name, "secret1", (u, e) -> loggedIn.set(e == null ? u : e));
        Backend.await(() -> loggedIn.get() != null);
        // The user that logs in is returned as an AppUser, and its objectId matches the one
        // created at sign-up.
        assertTrue(loggedIn.get() instanceof AppUser);
        assertEquals(user.getObjectId(), AppUser.getCurrentUser().getObjectId());

    }
}

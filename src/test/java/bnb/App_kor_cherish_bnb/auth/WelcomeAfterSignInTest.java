/*
 * The welcome screen's handling of a successful sign-in for a phone-verified user is tested here.
 * The user is created verified, so the welcome screen goes straight to HomeActivity rather than to
 * phone verification. The sign-in result carries a "profile" JSON extra, and the name in it
 * ("Anna") must end up saved on the server. The checks run only after the welcome screen is
 * finishing, so the next started activity has already been recorded.
 */
package bnb.App_kor_cherish_bnb.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.message.AppUser;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.SignedUpUser;
import bnb.App_kor_cherish_bnb.home.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeAfterSignInTest {

    @Test
    public void savesTheSignUpProfileAndOpensHome() {
        AppUser user = SignedUpUser.create(true);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity.IntentForResult signIn = shadowOf(welcome).getNextStartedActivityForResult();

        shadowOf(welcome).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("profile", "{\"name\":\"Anna\"}"));

        Backend.await(welcome::isFinishing);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Anna", SignedUpUser.onServer(user.getObjectId()).getName());
    }
}

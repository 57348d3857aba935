/*
 * Tests phone verification against the backend. openAfterSignIn drives the real route in: it signs
 * up an unverified user, lets the welcome splash request sign-in, answers that request with
 * RESULT_OK, and then builds PhoneVerificationActivity from the intent the welcome screen started.
 * sendCode fills in the form and waits for codeSent, then reads the code that PhoneAuthProvider
 * recorded for that E.164 number. The tests then submit the right code or a wrong one, or check
 * how typed prefixes are normalised.
 */
package bnb.App_kor_cherish_bnb.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.message.AppUser;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.SignedUpUser;
import bnb.App_kor_cherish_bnb.home.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationActivityTest {

    /** Signs a new, unverified user in through the welcome screen, which opens phone verification. */
    private PhoneVerificationActivity openAfterSignIn() {
        SignedUpUser.create(false);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // Two seconds lets the splash end and the sign-in request be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The sign-in request is answered with RESULT_OK, as if sign-in had succeeded; this makes
        // the welcome screen finish and route onward.
        shadowOf(welcome).receiveResult(shadowOf(welcome).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent());
        Backend.await(welcome::isFinishing);
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(PhoneVerificationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhoneVerificationActivity.class, intent).setup().get();
    }

    /** Asks for a code for +82 10xxxxxxxx; answers the code that the SMS stand-in sent. */
    private String sendCode(PhoneVerificationActivity activity) {
        // 10000000 + (int)(random × 89999999) yields 8 digits between 10000000 and 99999998, so
        // each number is "10" followed by 8 digits, a different one each run.
        String phone = "10" + (10000000 + (int) (Math.random() * 89999999));
        activity.countryCodePicker.setCountryForPhoneCode(82);
        activity.phoneField.setText(phone);
        activity.verifyButton.performClick();
        Backend.await(() -> activity.codeSent);
        return PhoneAuthProvider.getSentCode("+82" + phone);
    }

    @Test
    public void theSentSmsCodeVerifiesThePhoneAndOpensHome() {
        PhoneVerificationActivity activity = openAfterSignIn();
        String code = sendCode(activity);
        // Once the code has been sent, the same button submits the code, and its label says so.
        assertEquals("Verify", activity.verifyButton.getText().toString());

        activity.codeField.setText(code);
        activity.verifyButton.performClick();

        Backend.await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName());
        });
        String id = AppUser.getCurrentUser().getObjectId();
        // The server flag is polled because its save may finish after HomeActivity has started.
        Backend.await(() -> SignedUpUser.onServer(id).isPhoneVerified());
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        PhoneVerificationActivity activity = openAfterSignIn();
        String code = sendCode(activity);

        // The test picks a code that differs from the sent one: 000000, or 111111 if 000000 was
        // sent.
        activity.codeField.setText("000000".equals(code) ? "111111" : "000000");
        activity.verifyButton.performClick();

        Backend.await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && "Can't verify your phone".equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
        assertFalse(SignedUpUser.onServer(AppUser.getCurrentUser().getObjectId()).isPhoneVerified());
    }

    /** A number typed with its leading zero, or with its own country code, gets the code at its E.164 form. */
    @Test
    public void aNumberWithItsLeadingZeroOrCountryCodeGetsTheCode() {
        SignedUpUser.create(false);
        // Set up directly, without going through the welcome screen, because only the number
        // handling is tested here.
        PhoneVerificationActivity activity = Robolectric.setupActivity(PhoneVerificationActivity.class);
        activity.countryCodePicker.setCountryForPhoneCode(82);
        // Two prefixes, "0" and "+82"; both must be stripped so the code goes to +82 followed by
        // the bare number.
        for (String typed : new String[]{"0", "+82"}) {
            String phone = "10" + (10000000 + (int) (Math.random() * 89999999));
            activity.phoneField.setText(typed + phone);
            activity.sendVerificationCode();
            Backend.await(() -> activity.codeSent);
            assertNotNull(PhoneAuthProvider.getSentCode("+82" + phone));
        }
    }
}

/*
 * Signs up a user, gives them 150 credits on the server, opens the feature activation screen the
 * way the credits dialog helper launches it, and activates the visits feature. It then checks that
 * 100 credits were taken and that the feature lasts about seven days. The save callback, the
 * Backend.await polling and the wait for the confirmation dialog keep the steps in order, so the
 * server is read only after the activation has finished.
 */
package bnb.App_kor_cherish_bnb.home.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import app.callbacks.DialogUtils;
import app.message.AppUser;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.SignedUpUser;

@RunWith(RobolectricTestRunner.class)
public class FeatureActivationActivityTest {

    /**
     * Milliseconds in one day, used to round a remaining time to whole days.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void activatesAFeatureWithItsCredits() {
        AppUser user = SignedUpUser.create(true);
        user.put("credit", 150);
        AtomicBoolean saved = new AtomicBoolean();
        // Only a null error marks the save as done, so a failed save leaves the flag false and the
        // wait below keeps polling.
        user.saveInBackground(e -> saved.set(e == null));
        Backend.await(saved::get);

        // Opened as the popularity screen opens it for a user with enough credits.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtils.activateWithCredits(caller, "GET_MORE_VISITS");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        FeatureActivationActivity activity = Robolectric.buildActivity(FeatureActivationActivity.class, intent).setup().get();
        // The price is shown before anything is charged; 150 minus these 100 leaves the 50 checked
        // at the end.
        assertEquals("Cost: 100 credits", activity.costText.getText().toString());

        activity.activateButton.performClick();

        // Activation finishes asynchronously, and this confirmation dialog is the signal that it
        // is done.
        Backend.await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && "Feature activated".equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
        assertTrue(activity.isFinishing());
        AppUser onServer = SignedUpUser.onServer(user.getObjectId());
        assertEquals(50, onServer.getCredits());
        // Adding half a day before the integer division rounds to the nearest day. An end time a
        // few seconds short of 7 days gives (7*DAY - s + DAY/2) / DAY = 7, where plain division
        // would give 6.
        assertEquals(7, (onServer.getMoreVisitsUntil().getTime() - System.currentTimeMillis() + DAY / 2) / DAY);
    }
}

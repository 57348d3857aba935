/*
 * Checks the popularity screen for a user saved with a given credit balance and popularity level
 * 3. It covers the level label, the daily statistics, which screen each button opens, and the
 * rewarded video that adds credits. Each test reads the next intent the activity started, so the
 * click must come before next. The rewarded test arms TestRewards before clicking, then confirms
 * the grant by a dialog and by the server balance.
 */
package bnb.App_kor_cherish_bnb.home.popularity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.TestRewards;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.message.AppUser;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.SignedUpUser;
import bnb.App_kor_cherish_bnb.home.connections.FeatureActivationActivity;
import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;

@RunWith(RobolectricTestRunner.class)
public class PopularityActivityTest {

    /**
     * Logging out after each test keeps the signed-in user from carrying over into the next one.
     */
    @After
    public void logOut() {
        ParseUser.logOut();
    }

    /** The screen as the nearby tab's popularity icon opens it, for a user with credits and a level. */
    private static PopularityActivity open(int credits) throws Exception {
        AppUser user = SignedUpUser.create(false);
        user.put("credit", credits);
        user.put("popularity", 3);
        // Saved synchronously so the screen reads the new credits and level when it is set up.
        user.save();
        return Robolectric.setupActivity(PopularityActivity.class);
    }

    private static Intent next(PopularityActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheLevelAndADayAndActivatesABoostWithCredits() throws Exception {
        PopularityActivity activity = open(60);
        // Level 3 is shown as "High".
        assertEquals("High", activity.popularityLevel.getText().toString());

        // Tapping today's popularity reveals the statistics group.
        activity.popularityToday.performClick();
        assertEquals(View.VISIBLE, activity.statisticGroup.getVisibility());

        // With 60 credits the rise-up boost goes to activation and passes its type as
        // feature_type.
        activity.riseUpButton.performClick();
        Intent started = next(activity);
        assertEquals(FeatureActivationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("RISE_UP", started.getStringExtra("feature_type"));
    }

    @Test
    public void fewerCreditsThanTheBoostCostsOpensPayments() throws Exception {
        PopularityActivity activity = open(60);
        // With the same 60 credits the visits boost, which costs 100, goes to payments instead.
        activity.getMoreVisitsButton.performClick();
        Intent started = next(activity);
        assertEquals(PaymentsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("GET_MORE_VISITS", started.getStringExtra("PAYMENT_TYPE"));
    }

    @Test
    public void premiumOpensThePremiumPayments() throws Exception {
        PopularityActivity activity = open(0);
        // Premium opens payments even with a balance of 0.
        activity.premiumButton.performClick();
        Intent started = next(activity);
        assertEquals(PaymentsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("DATOO_PREMIUM", started.getStringExtra("PAYMENT_TYPE"));
    }

    @Test
    public void watchingTheRewardedVideoAddsItsCredits() throws Exception {
        PopularityActivity activity = open(5);
        // Waits until the button is enabled before clicking it.
        Backend.await(() -> activity.freeCreditsButton.isEnabled());
        // The next rewarded video will grant 10 credits.
        TestRewards.grantNextReward(10);
        activity.freeCreditsButton.performClick();

        Backend.await(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals("10 " + activity.getString(R.string.credit_added_to_yo_a),
                ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // 5 plus 10 gives 15 on the server, and the button is enabled again afterwards.
        Backend.await(() -> SignedUpUser.onServer(AppUser.getCurrentUser().getObjectId()).getCredits() == 15);
        assertTrue(activity.freeCreditsButton.isEnabled());
    }
}

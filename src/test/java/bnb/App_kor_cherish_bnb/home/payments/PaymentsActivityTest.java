/*
 * Exercises the payments screen through a test billing client. It opens the screen with the extras
 * other screens put in the intent and waits for its four products. Then it buys a credit pack,
 * buys a premium plan, lets an unpaid purchase be cancelled, and reaches the screen from the
 * popularity screen. TestBilling.payNextPurchase has to be called before the purchase click; the
 * third test shows that without it the purchase ends as cancelled. Each outcome is confirmed by
 * the latest alert dialog's message and then by reading the user back from the server.
 */
package bnb.App_kor_cherish_bnb.home.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.TestBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

import app.message.AppUser;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.SignedUpUser;
import bnb.App_kor_cherish_bnb.home.popularity.PopularityActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentsActivityTest {

    /**
     * Milliseconds in one day, used to round the premium end time to whole days.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /** Opened as the profile and popularity screens open it: PAYMENT_TYPE (and PREMIUM_TYPE) extras. */
    private PaymentsActivity open(String paymentType, String premiumType) {
        // PREMIUM_TYPE is put even when it is null.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentsActivity.class)
                .putExtra("PAYMENT_TYPE", paymentType).putExtra("PREMIUM_TYPE", premiumType);
        PaymentsActivity activity = Robolectric.buildActivity(PaymentsActivity.class, intent).setup().get();
        // Products load asynchronously, so the screen is returned only once all four are listed.
        Backend.await(() -> activity.productAdapter.getItemCount() == 4);
        return activity;
    }

    /**
     * Polls until the latest alert dialog shows exactly this message; String.valueOf turns a null
     * message into "null", so equals stays false.
     */
    private void awaitMessage(String message) {
        Backend.await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
    }

    @Test
    public void paidCreditPackAddsItsCredits() {
        AppUser user = SignedUpUser.create(true);
        PaymentsActivity activity = open("GET_MORE_VISITS", null);
        assertEquals("Refill credits", activity.productListTitle.getText().toString());
        // GET_MORE_VISITS gives 4 carousel pages, the first being more visits, and lists the
        // 100-credit SKU first.
        assertEquals(4, activity.carouselPager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.more_visits), activity.carouselItems.get(0).title);
        assertEquals("cherish.100.credits", activity.skuDetailsList.get(0).getSku());

        // Marks the next purchase as paid, so it must come before the click that starts it.
        TestBilling.payNextPurchase();
        activity.purchaseButton.performClick();

        awaitMessage("100 " + activity.getString(R.string.credit_added_to_yo_a));
        // A new user starts at 0 credits, so the 100-credit pack leaves exactly 100.
        assertEquals(100, SignedUpUser.onServer(user.getObjectId()).getCredits());
    }

    @Test
    public void paidPlanMakesThePremiumForItsDays() {
        AppUser user = SignedUpUser.create(true);
        PaymentsActivity activity = open("DATOO_PREMIUM", "DATOO_PREMIUM_LIKED");
        // The premium type with DATOO_PREMIUM_LIKED gives 8 carousel pages, starting with who
        // liked you.
        assertEquals(8, activity.carouselPager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.who_liked_you), activity.carouselItems.get(0).title);
        // Measuring and laying out the list by hand creates its row views, so the holder at
        // position 1 exists.
        activity.productPackageList.measure(0, 0);
        activity.productPackageList.layout(0, 0, 1000, 2000);
        TextView secondRow = activity.productPackageList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.product_title);
        assertEquals("cherish.1.month", secondRow.getText().toString());

        ((android.view.View) secondRow.getParent()).performClick();
        TestBilling.payNextPurchase();
        activity.purchaseButton.performClick();

        awaitMessage(activity.getString(R.string.you_are_premium));
        Date until = SignedUpUser.onServer(user.getObjectId()).getPremiumUntil();
        // Same rounding as elsewhere: a few seconds short of 30 days rounds to 30.
        long days = (until.getTime() - System.currentTimeMillis() + DAY / 2) / DAY;
        assertEquals(30, days);
    }

    @Test
    public void unpaidPurchaseIsCancelledAndGrantsNothing() {
        AppUser user = SignedUpUser.create(true);
        PaymentsActivity activity = open("3X_POPULAR", null);

        // No payNextPurchase here, so the purchase is left unpaid.
        activity.purchaseButton.performClick();

        awaitMessage(activity.getString(R.string.purchase_canceled));
        AppUser saved = SignedUpUser.onServer(user.getObjectId());
        // Nothing is granted: the credits stay at 0 and there is no premium end date.
        assertEquals(0, saved.getCredits());
        assertNull(saved.getPremiumUntil());
    }

    @Test
    public void featureWithoutEnoughCreditsOpensTheCreditPacks() {
        SignedUpUser.create(true);
        PopularityActivity popularity = Robolectric.buildActivity(PopularityActivity.class).setup().get();

        // A new user has 0 credits, below the 100 the visits feature costs, so the click opens the
        // credit packs instead of activation.
        popularity.getMoreVisitsButton.performClick();

        Intent next = shadowOf(popularity).getNextStartedActivity();
        assertEquals(PaymentsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("GET_MORE_VISITS", next.getStringExtra("PAYMENT_TYPE"));
    }
}

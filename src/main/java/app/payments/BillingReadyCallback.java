/*
 * Starts the product lookup once the Play Billing client finishes connecting for the payments
 * screen. On a successful setup, it picks the product set from the activity's paymentType. The
 * exact string "DATOO_PREMIUM" queries the four subscription products, and any other value queries
 * the four credit packs as one-time products. Each query's result goes back to a matching activity
 * handler.
 */
package app.payments;

import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;

public class BillingReadyCallback implements BillingClientStateListener {

    public final PaymentsActivity activity;

    public BillingReadyCallback(PaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0 is BillingResponseCode.OK, and any other setup result queries nothing;
        // paymentType must be non-null, since equals is called on it.
        if (billingResult.getResponseCode() == 0) {
            // The billing client is ready; query the product details for the chosen payment type.

            if (activity.paymentType.equals("DATOO_PREMIUM")) {
                ArrayList skuList = new ArrayList<>();
                skuList.add("cherish.1.week");
                skuList.add("cherish.1.month");
                skuList.add("cherish.3.months");
                skuList.add("cherish.6.months");
                ArrayList skus = new ArrayList<>(skuList);
                BillingClient billingClient = activity.billingClient;
                // "subs" marks subscription products, while the credit branch below uses "inapp"
                // for one-time purchases.
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setType("subs")
                        .setSkusList(skus).build();
                billingClient.querySkuDetailsAsync(params, (result, skuDetails) -> activity.onSubscriptionDetailsLoaded(result, skuDetails));

            }
            else{

                ArrayList skuList = new ArrayList<>();
                skuList.add("cherish.100.credits");
                skuList.add("cherish.550.credits");
                skuList.add("cherish.1250.credits");
                skuList.add("cherish.2750.credits");
                ArrayList skus = new ArrayList<>(skuList);
                BillingClient billingClient = activity.billingClient;
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setType("inapp")
                        .setSkusList(skus).build();
                billingClient.querySkuDetailsAsync(params, (result, skuDetails) -> activity.onCreditDetailsLoaded(result, skuDetails));
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

}

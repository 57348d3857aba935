package app.payments;

import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Keeps the credits of the pack being consumed so the activity can add them once it is consumed.
 */
public final class ConsumeCallback implements ConsumeResponseListener {

    public final PaymentsActivity activity;
    public final int credits;

    public ConsumeCallback(PaymentsActivity activity, int credits) {
        this.activity = activity;
        this.credits = credits;
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        activity.onCreditsConsumed(credits, billingResult, purchaseToken);
    }

}

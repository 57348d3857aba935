package app.payments;

import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;

import d.b.a.a.BillingResult;
import d.b.a.a.ConsumeResponseListener;

/**
 * Keeps the index it was created with so the activity can tie this consume response to it.
 */
public final class ConsumeCallback implements ConsumeResponseListener {

    public final PaymentsActivity activity;
    public final int index;

    public ConsumeCallback(PaymentsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        activity.onCreditsConsumed(index, billingResult, purchaseToken);
    }

}

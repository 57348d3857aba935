/*
 * Carries a request code alongside a Parse save, so the payments activity's onCreditsAdded learns
 * which request finished, along with the exception, which is null on success.
 */
package app.payments;

import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class CreditAddedCallback implements SaveCallback {

    public final PaymentsActivity activity;
    public final int requestCode;

    public CreditAddedCallback(PaymentsActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void done(ParseException e) {
        activity.onCreditsAdded(requestCode, e);
    }
}

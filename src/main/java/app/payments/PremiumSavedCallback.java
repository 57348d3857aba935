/*
 * Reports a finished Parse save to the payments activity's onPremiumUpdated, with the exception,
 * or null when the save succeeded.
 */
package app.payments;

import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class PremiumSavedCallback implements SaveCallback {

    public final PaymentsActivity activity;

    public PremiumSavedCallback(PaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void done(ParseException e) {
        activity.onPremiumUpdated(e);
    }
}

/*
 * Forwards a finished Parse save to the payments activity, passing the exception unchanged so the
 * activity decides how to treat a null success or a failure.
 */
package app.payments;

import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Routes to onLifetimeSaved, unlike PremiumSavedCallback, which uses onPremiumUpdated.
 */
public final class LifetimeSavedCallback implements SaveCallback {

    public final PaymentsActivity activity;

    public LifetimeSavedCallback(PaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void done(ParseException e) {
        activity.onLifetimeSaved(e);
    }
}

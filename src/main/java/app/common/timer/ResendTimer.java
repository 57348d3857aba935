package app.common.timer;

import android.os.CountDownTimer;

import bnb.App_kor_cherish_bnb.auth.PhoneVerificationActivity;

/**
 * Counts down on the phone screen's resend link after a resend, then shows its label again.
 */
public class ResendTimer extends CountDownTimer {

    public final PhoneVerificationActivity activity;

    public ResendTimer(PhoneVerificationActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds, rounded down: 4999 ms left shows "Resend in 4 s", and 999 ms shows
        // "Resend in 0 s".
        activity.resendCodeView.setText("Resend in " + (millisUntilFinished / 1000) + " s");
    }

    @Override
    public void onFinish() {
        // Puts back the activity's label so the link reads as it did before the countdown.
        activity.resendCodeView.setText(activity.resendLabel);
    }
}

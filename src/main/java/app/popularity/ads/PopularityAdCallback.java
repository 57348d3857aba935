/*
 * Reacts to full-screen events of the rewarded ad that PopularityActivity shows, reading and
 * writing that activity's rewardedAd, freeCreditsButton and rewardAmount fields directly. When the
 * ad appears, the loading dialog is hidden. A failure to show reports an error and drops the ad.
 * Dismissal swaps in a freshly loaded ad and reports any credits once.
 */
package app.popularity.ads;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;
import bnb.App_kor_cherish_bnb.home.popularity.PopularityActivity;

import app.callbacks.DialogUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class PopularityAdCallback extends FullScreenContentCallback {

    public final PopularityActivity activity;

    public PopularityAdCallback(PopularityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {

    }

    // Ad closed: load the next one and report the credits earned while it was shown.
    @Override
    public void onAdDismissedFullScreenContent() {
        activity.rewardedAd = null;
        // This callback never re-enables the button; it stays disabled until other code turns it
        // back on.
        activity.freeCreditsButton.setEnabled(false);
        activity.rewardedAd = activity.loadRewardedAd();
        // Zero means nothing was earned, so no message is shown; resetting to 0 afterwards stops
        // the same amount from being reported again on the next dismissal.
        if (activity.rewardAmount != 0) {
            DialogUtils.showMessage(activity,
                    activity.rewardAmount + " " + Application.getInstance().getString(R.string.credit_added_to_yo_a), false);
            activity.rewardAmount = 0;
        }
    }

    // Ad could not be shown.
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        DialogUtils.showMessage(activity,
                activity.getString(R.string.video_ads_failed_loaded), true);
        DialogUtils.hideLoading(activity);
        // Unlike the dismissal path, no replacement ad is loaded here, so rewardedAd stays null.
        activity.rewardedAd = null;
    }

    @Override
    public void onAdImpression() {

    }

    // Ad is on screen.
    @Override
    public void onAdShowedFullScreenContent() {
        DialogUtils.hideLoading(activity);
    }
}

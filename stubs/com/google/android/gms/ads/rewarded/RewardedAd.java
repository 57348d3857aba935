// Stand-in for Google Mobile Ads' RewardedAd: there is no ad server here, so every load answers with
// an ad that shows nothing: showing it tells the callback it was shown and at once dismissed. It
// grants a reward only when a test has said so (package-private, set from the test sources only).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    /** The amount the next shown ad grants; 0 = no reward. Only a test sets it. */
    static int rewardForTest;

    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        final int amount = rewardForTest;
        // This is cleared at show, so one test setting rewards only a single show.
        rewardForTest = 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                // This never calls onAdImpression, unlike Google Mobile Ads.
                callback.onAdShowedFullScreenContent();
            }
            if (amount > 0) {
                rewardListener.onUserEarnedReward(new RewardItem() {
                    public int getAmount() {
                        return amount;
                    }

                    public String getType() {
                        return "credits";
                    }
                });
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}

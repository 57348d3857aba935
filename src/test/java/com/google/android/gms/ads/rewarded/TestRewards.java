package com.google.android.gms.ads.rewarded;

/** Test-only switch of the rewarded-ad stand-in (lives in the test sources, so the app cannot reach it). */
public final class TestRewards {
    private TestRewards() {
    }

    /** The next rewarded ad shown grants {@code amount}. */
    public static void grantNextReward(int amount) {
        // The next RewardedAd.show reads this and sets it back to 0, so only that one show is
        // rewarded.
        RewardedAd.rewardForTest = amount;
    }
}

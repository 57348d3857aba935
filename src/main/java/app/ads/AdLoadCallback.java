/*
 * Loads interstitials into the shared Application. A loaded ad is stored in
 * application.interstitialAd and given an AdListenerImpl. A failed load first lets the pending
 * action go on through adCallback, then clears the stored ad and at once starts a new load with a
 * fresh callback, so loading repeats with no delay between tries.
 */
package app.ads;

import bnb.App_kor_cherish_bnb.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdLoadCallback extends InterstitialAdLoadCallback
{
    public final Application application;

    public AdLoadCallback(Application application)
    {
        this.application = application;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError)
    {
        application.adCallback.onAdFinished();

        application.interstitialAd = null;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(application, AdsInitializer.getInterstitialAdUnitId(), adRequest, new AdLoadCallback(application));
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd)
    {
        application.interstitialAd = interstitialAd;

        // The listener keeps this callback only to reach the same Application when the ad is later
        // dismissed or fails to show.
        AdListenerImpl adListener = new AdListenerImpl(this);
        // hand the content callback to the loaded ad
        interstitialAd.setFullScreenContentCallback(adListener);
    }
}

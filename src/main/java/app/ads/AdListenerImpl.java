package app.ads;

import bnb.App_kor_cherish_bnb.app.Application;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Events of the interstitial loaded by {@link AdLoadCallback}: when it is dismissed or cannot be
 * shown, the pending action goes on and the next interstitial is loaded.
 */
public class AdListenerImpl extends FullScreenContentCallback
{
    public final AdLoadCallback adLoadCallback;

    public AdListenerImpl(AdLoadCallback adLoadCallback)
    {
        this.adLoadCallback = adLoadCallback;
    }

    @Override
    public void onAdShowedFullScreenContent()
    {

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError)
    {
        goOn();
    }

    @Override
    public void onAdClicked()
    {

    }

    @Override
    public void onAdDismissedFullScreenContent()
    {
        goOn();
    }

    @Override
    public void onAdImpression()
    {

    }

    /** Lets the pending action go on, then loads the next interstitial. */
    private void goOn()
    {
        Application application = adLoadCallback.application;
        application.interstitialAd = null;
        if (application.adCallback != null) {
            application.adCallback.onAdFinished();
        }
        InterstitialAd.load(application, AdsInitializer.getInterstitialAdUnitId(), new AdRequest.Builder().build(), new AdLoadCallback(application));
    }
}

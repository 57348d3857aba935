package app.ads;

import android.os.RemoteException;

import bnb.App_kor_cherish_bnb.app.Application;

import app.chat.messages.LoginRetryCallback;

import d.f.b.c.a.d0.a.q0;
import d.f.b.c.a.d0.a.y;
import d.f.b.c.a.e0.a_2;
import d.f.b.c.a.e0.b_2;
import d.f.b.c.a.f_2;
import d.f.b.c.a.m;
import d.f.b.c.i.a.b40;
import d.f.b.c.i.a.mh0;

public class AdLoadCallback extends b_2
{
    public final Application application;

    public AdLoadCallback(Application application)
    {
        this.application = application;
    }

    /**
     * On load failure, drops the stored ad and requests a new one with a fresh callback of this
     * type.
     */
    @Override
    public void a(m loadAdError)
    {
        // application.adCallback must be a LoginRetryCallback, or this cast throws.
        LoginRetryCallback callback = (LoginRetryCallback) application.adCallback;
        callback.onLoginSuccess();

        application.interstitialAd = null;
        f_2 adRequest = new f_2(new f_2.a_2());
        a_2.a(application, AdsInitializer.getInterstitialAdUnitId(), adRequest, new AdLoadCallback(application));
    }

    @Override
    public void b(Object interstitialAd)
    {
        // Stored before the listener is attached, so a remote failure below still leaves the ad
        // set.
        application.interstitialAd = (a_2) interstitialAd;

        AdListenerImpl adListener = new AdListenerImpl(this);
        // hand the content callback to the loaded ad's remote side
        b40 loadedAd = (b40) interstitialAd;
        // A RemoteException is logged and not rethrown; the ad then stays stored without a
        // listener.
        try {
            q0 remoteAd = loadedAd.c;
            if (remoteAd != null) {
                remoteAd.D1(new y(adListener));
            }
        } catch (RemoteException e) {
            mh0.i("#007 Could not call remote method.", e);
        }
    }
}

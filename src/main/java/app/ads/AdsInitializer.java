/*
 * Holds ad settings shared across the app: the app name read from resources, two retry delays, a
 * table of Agora video encoder sizes, and the fixed ad unit and placement ids that load calls such
 * as AdLoadCallback read. initialize starts both ad SDKs with the Application instance.
 */
package app.ads;

import d.b.c.a.AppResources;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class AdsInitializer
{
    public static final String appName = AppResources.string(R.string.app_name);
    /**
     * 60000 ms is 60 seconds; the long delay below, 120000 ms, is twice that.
     */
    public static long shortRetryDelayMs = 60000;
    public static long longRetryDelayMs = 120000;

    /**
     * Sizes run from smallest, 320x240, to largest, 1280x720; the 960x540 entry is built from its
     * width and height.
     */
    public static VideoEncoderConfiguration.VideoDimensions [] videoDimensions = {
        VideoEncoderConfiguration.VD_320x240,
        VideoEncoderConfiguration.VD_480x360,
        VideoEncoderConfiguration.VD_640x360,
        VideoEncoderConfiguration.VD_640x480,
        new VideoEncoderConfiguration.VideoDimensions(960, 540), // VD_960x540
        VideoEncoderConfiguration.VD_1280x720,
    };

    /**
     * Starts the ad SDKs (Google Mobile Ads and Facebook Audience Network) before ads are loaded.
     */
    public static void initialize()
    {
        MobileAds.initialize(Application.getInstance());
        AudienceNetworkAds.initialize(Application.getInstance());
    }

    public static String getBannerAdUnitId()
    {
        return "YOUR_BANNER_AD_UNIT_ID";
    }

    public static String getInterstitialAdUnitId()
    {
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }

    public static String getFacebookPlacementId()
    {
        return "YOUR_FACEBOOK_PLACEMENT_ID";
    }

    public static String getRewardedAdUnitId()
    {
        return "YOUR_REWARDED_AD_UNIT_ID";
    }
}

// Stand-in for Facebook Audience Network's NativeAdBase: a native ad's texts, empty here since no ad ever loads.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Object getAdIcon() {
        return null;
    }

    /** Releases the ad; there is nothing to release here. */
    public void destroy() {
    }
}

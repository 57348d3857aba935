package app.core.ui.ads.config;

/**
 * Settings of the native ads shown in lists.
 */
public class AdConfig {
    /**
     * One native ad after this many list items; a multiple of 3, the columns of the nearby grid.
     */
    public int nativeAdInterval = 9;
}

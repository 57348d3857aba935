/*
 * Wraps another RecyclerView adapter and inserts a native ad row after every adInterval content
 * items. getItemCount, getItemViewType and onBindViewHolder share one mapping between list and
 * content positions, based on (position + 1) % (adInterval + 1). Ad rows get view type 900, and
 * every other row goes to the wrapped adapter at its shifted position. Binding an ad row starts a
 * NativeAd load, and its AdLoadListener later fills the holder's views. When config holds a
 * GridLayoutManager, the constructor installs AdSpanSizeLookup on it.
 */
package app.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import common.adapter.wrapper.AdapterWrapper;

/**
 * Use {@link AdConfig} to configure the places and intervals of the AD and its layout.
 * <p>
 * Use layoutResId to set the outline of the AD view, define the id of container (ViewGroup) as
 * containerId. {@link #adLayout} is the Ad {@link LinearLayout} to be added to the outline layout.
 */
public class AdPlacementAdapter extends AdapterWrapper {
    public final AdConfig config;
    /**
     * Overwritten by each onCreateViewHolder call for an ad row, so it holds only the most
     * recently inflated ad layout; each holder keeps its own views.
     */
    public LinearLayout adLayout;

    public static class Builder {
        public final AdConfig params;

        public Builder(AdConfig adConfig) {
            params = adConfig;
        }

        /**
         * Defaults: an ad after every 10 items, the outline and container ids from R, and a reload
         * on every bind. No layoutManager is set, so the constructor installs no span lookup.
         */
        public static Builder create(String adPlacementId, RecyclerView.Adapter adapter) {
            AdConfig config = new AdConfig(null);
            config.placementId = adPlacementId;
            config.adapter = adapter;
            config.adInterval = 10;
            config.layoutResId = R.layout.item_facebook_native_ad_outline;
            config.containerId = R.id.ad_container;
            config.reloadOnBind = true;
            return new Builder(config);
        }

        public AdPlacementAdapter build() {
            return new AdPlacementAdapter(params, null);
        }
    }

    /**
     * adInterval must be positive, because getItemCount divides by it.
     */
    public static class AdConfig {
        public GridLayoutManager layoutManager;
        public RecyclerView.Adapter adapter;
        public int layoutResId;
        public int adInterval;
        public int containerId;
        public String placementId;
        public boolean reloadOnBind;

        public AdConfig(AdLoadListener adLoadListener) {
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public Button callToActionButton;
        public TextView titleView;
        public TextView socialContextView;
        public MediaView iconView;
        public MediaView mediaView;
        public TextView bodyView;
        public LinearLayout choicesContainer;
        /**
         * AdLoadListener sets this once an ad has filled this holder; with reloadOnBind false, it
         * blocks further loads for the holder.
         */
        public boolean loaded;
        /**
         * The ad most recently requested for this holder; AdLoadListener compares against it to
         * ignore callbacks from ads that have been replaced.
         */
        public NativeAd nativeAd;

        public AdViewHolder(View adLayout) {
            super(adLayout);
            container = adLayout.findViewById(R.id.fb_native_ad_container);
            iconView = adLayout.findViewById(R.id.native_ad_icon);
            titleView = adLayout.findViewById(R.id.native_ad_title);
            mediaView = adLayout.findViewById(R.id.native_ad_media);
            socialContextView = adLayout.findViewById(R.id.native_ad_social_context);
            bodyView = adLayout.findViewById(R.id.native_ad_body);
            callToActionButton = adLayout.findViewById(R.id.native_ad_call_to_action);
            choicesContainer = adLayout.findViewById(R.id.ad_choices_container);
            loaded = false;
        }

        public Context getViewContext() {
            return container.getContext();
        }
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Example: 25 content items with adInterval 10 give 25 + 2 = 27 rows, with ads at
        // positions 10 and 21.
        return count + (count / config.adInterval);
    }

    @Override
    public int getItemViewType(int position) {
        if ((position + 1) % (config.adInterval + 1) == 0)
            return 900;
        // The ads above position are subtracted, so position 22 maps to content 22 - 23 / 11 = 20.
        // The wrapped adapter must not use type 900 itself.
        return super.getItemViewType(position - (position + 1) / (config.adInterval + 1));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 900) {
            AdViewHolder vh = (AdViewHolder) holder;
            // Each bind starts a fresh NativeAd load unless reloadOnBind is false and this holder
            // has already loaded once. The holder's previous ad is destroyed first.
            if (config.reloadOnBind || !vh.loaded) {
                if (vh.nativeAd != null) {
                    // Destroying before reassigning releases the old ad while vh.nativeAd still
                    // refers to it.
                    vh.nativeAd.destroy();
                }
                // vh.nativeAd is set before loadAd, so a late onAdLoaded for the destroyed ad
                // fails AdLoadListener's identity check.
                NativeAd ad = vh.nativeAd = new NativeAd(vh.getViewContext(), config.placementId);
                AdLoadListener adLoadListener = new AdLoadListener(this, ad, vh);
                ad.loadAd(ad.buildLoadAdConfig().withAdListener(adLoadListener).build());
            }
        } else {
            int adjustedPosition = position - ((position + 1) / (config.adInterval + 1));
            wrappedAdapter.onBindViewHolder(holder, adjustedPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 900) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View adRootView = inflater.inflate(config.layoutResId, parent, false);
            ViewGroup container = adRootView.findViewById(config.containerId);
            // The native ad layout is nested inside the outline's container, so the holder's
            // findViewById calls on adRootView also reach its views.
            adLayout = (LinearLayout) inflater.inflate(R.layout.item_facebook_native_ad, parent, false);
            container.addView(adLayout);
            return new AdViewHolder(adRootView);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * @param config AD config.
     */
    public AdPlacementAdapter(AdConfig config, AdLoadListener adLoadListener) {
        super(config.adapter);
        this.config = config;
        if (config.layoutManager != null) {
            // Example: three columns with adInterval 10 throw, since 10 % 3 = 1; adInterval 9
            // passes.
            int spanCount = config.layoutManager.getSpanCount();
            // Throws IllegalArgumentException when adInterval is not a multiple of the span count, before the span size lookup is
            // replaced.
            if (config.adInterval % spanCount != 0) {
                throw new IllegalArgumentException(String.format("The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)", config.adInterval, spanCount));
            }
        }
        if (config.layoutManager != null) {
            // The span size lookup is replaced only when a layoutManager was supplied in the config.
            config.layoutManager.setSpanSizeLookup(new AdSpanSizeLookup(this));
        }
    }
}

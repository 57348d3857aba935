package app.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

/**
 * One listener per NativeAd load, tied to the holder that requested it. Its callbacks fill that
 * holder's views.
 */
public class AdLoadListener implements NativeAdListener {
    public final NativeAd nativeAd;
    public final AdPlacementAdapter.AdViewHolder holder;
    public final AdPlacementAdapter adapter;

    public AdLoadListener(AdPlacementAdapter adapterRef, NativeAd ad, AdPlacementAdapter.AdViewHolder viewHolder) {
        adapter = adapterRef;
        nativeAd = ad;
        holder = viewHolder;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignore callbacks for any other ad, and for an ad that the holder has since replaced
        if (ad != nativeAd || holder.nativeAd != nativeAd) {
            return;
        }

        // Show container
        holder.container.setVisibility(View.VISIBLE);

        // Setting the Text
        holder.titleView.setText(nativeAd.getAdvertiserName());
        holder.socialContextView.setText(nativeAd.getAdSocialContext());
        holder.bodyView.setText(nativeAd.getAdBodyText());
        holder.callToActionButton.setText(nativeAd.getAdCallToAction());

        nativeAd.getAdIcon();

        NativeAdLayout adView = new NativeAdLayout(holder.getViewContext());

        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
            adView.addView(adapter.adLayout);
        }

        // The choices container is emptied first because a recycled holder may still hold the
        // options view of an earlier ad.
        AdOptionsView adOptionsView = new AdOptionsView(holder.getViewContext(), nativeAd, adView);
        holder.choicesContainer.removeAllViews();
        holder.choicesContainer.addView(adOptionsView);

        // Setting the ClickableViews
        ArrayList<View> adClickableViews = new ArrayList<>();

        adClickableViews.add(holder.titleView);
        adClickableViews.add(holder.callToActionButton);

        // Register the Title and CTA button to listen for clicks.
        // The ad layout that this holder inflated: the parent of its container. Media, icon and
        // clickables come from this holder too.
        LinearLayout adLayout = (LinearLayout) holder.container.getParent();
        nativeAd.registerViewForInteraction(
                adLayout,
                holder.mediaView,
                holder.iconView,
                adClickableViews);

        // Lets binding skip a reload for this holder when reloadOnBind is false.
        holder.loaded = true;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}

/* Stand-in for Facebook Audience Network (an ad service, not served here): the members the app calls, showing a plain placeholder. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.List;

/** loadAd reports the ad loaded at once, with placeholder texts, so the app's own banner code runs. */
public class NativeBannerAd implements Ad {
    public NativeBannerAd(Context context, String placementId) {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        // Reports success at once on the calling thread and never calls onError, unlike the
        // library, which loads over the network.
        config.listener.onAdLoaded(this);
    }

    public void unregisterView() {
    }

    /** Nothing is held, so nothing is released. */
    public void destroy() {
    }

    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
        // Only paints the icon grey; the library also shows the ad icon and wires clicks.
        iconView.setBackgroundColor(Color.LTGRAY);
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getAdvertiserName() {
        return "Advertiser";
    }

    public String getAdSocialContext() {
        return "Ad placeholder";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public static class LoadAdConfig {
        private NativeAdListener listener;

        public LoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}

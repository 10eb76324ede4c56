// Stand-in for com.facebook.ads.AdView (Meta Audience Network SDK). Only the members the app
// calls. A plain stand-in network: loadAd answers at once on the main thread with a blank
// placeholder banner, or with AdError.NO_FILL when AudienceNetworkAds.noFill is set.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    public static class AdViewLoadConfig {
        private final AdListener adListener;

        AdViewLoadConfig(AdListener adListener) {
            this.adListener = adListener;
        }
    }

    public class AdViewLoadConfigBuilder {
        private AdListener adListener;

        public AdViewLoadConfigBuilder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(adListener);
        }
    }

    private final String placementId;
    private final AdSize adSize;
    private boolean destroyed = false;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(final AdViewLoadConfig config) {
        if (destroyed || placementId == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (destroyed) {
                    return;
                }
                AdListener listener = config.adListener;
                if (AudienceNetworkAds.noFill) {
                    if (listener != null) listener.onError(AdView.this, AdError.NO_FILL);
                    return;
                }
                removeAllViews();
                View ad = new View(getContext());
                ad.setBackgroundColor(Color.LTGRAY);
                int height = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                if (listener != null) {
                    listener.onAdLoaded(AdView.this);
                    // Here the impression is logged right after the load, while the real Audience
                    // Network SDK logs it only once the banner is seen on screen.
                    listener.onLoggingImpression(AdView.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}

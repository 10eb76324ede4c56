// Stand-in for com.facebook.ads.InterstitialAd (Meta Audience Network SDK). Only the members the
// app calls. A plain stand-in network: loadAd answers at once on the main thread (loaded, or
// AdError.NO_FILL when AudienceNetworkAds.noFill is set); show reports displayed, impression and
// dismissed, after which the ad is used up and must be loaded again.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener adListener;

        InterstitialLoadAdConfig(InterstitialAdListener adListener) {
            this.adListener = adListener;
        }
    }

    public class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener adListener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(adListener);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded = false;
    private boolean destroyed = false;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        if (destroyed || placementId == null) {
            return;
        }
        listener = config.adListener;
        handler.post(new Runnable() {
            @Override public void run() {
                if (destroyed) {
                    return;
                }
                if (AudienceNetworkAds.noFill) {
                    if (listener != null) listener.onError(InterstitialAd.this, AdError.NO_FILL);
                } else {
                    loaded = true;
                    if (listener != null) listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        // Only destroy invalidates the ad here; the real SDK also reports an expired ad as
        // invalidated.
        return destroyed;
    }

    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override public void run() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onLoggingImpression(InterstitialAd.this);
                    // Dismissed follows at once here, while the real SDK calls it only when the
                    // user closes the full-screen ad.
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

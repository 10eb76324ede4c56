// Stand-in for com.mopub.mobileads.MoPubInterstitial (MoPub SDK 5.17.0, mopub-sdk-fullscreen).
// Only the members the app calls. A plain stand-in network: load answers at once on the main
// thread (loaded, or NO_FILL when MoPub.noFill is set); show reports shown and then dismissed,
// after which a new load is needed.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPub;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private Activity activity;
    private InterstitialAdListener listener;
    private boolean ready = false;
    private boolean loading = false;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * The SDK requests an ad from MoPub's servers; this stub sends nothing and just posts loaded,
     * or NO_FILL when MoPub.noFill is set.
     */
    public void load() {
        if (activity == null || adUnitId == null || ready || loading) {
            return;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override public void run() {
                loading = false;
                if (activity == null) {
                    return;
                }
                if (MoPub.noFill) {
                    if (listener != null) listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
                } else {
                    ready = true;
                    if (listener != null) listener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Nothing appears on screen here, unlike the SDK's full-screen ad; shown and dismissed are
     * posted together.
     */
    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override public void run() {
                if (listener != null) listener.onInterstitialShown(MoPubInterstitial.this);
                if (listener != null) listener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
        return true;
    }

    public void destroy() {
        activity = null;
        listener = null;
        ready = false;
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Logs each MoPub interstitial event under the fragment's tag, a failure at error level with its
 * error code and the rest at debug level; only dismissal acts, by calling the fragment's
 * loadInterstitial.
 */
package adlisteners;

import android.util.Log;

import com.evtefen.misalarmas.ui.admob.AdMoPubFragment;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Interstitial events of the MoPub fragment. The fragment reuses one interstitial, so a dismissed
 * one loads the next here.
 */
public class MoPubInterstitialHandler implements MoPubInterstitial.InterstitialAdListener {
    /**
     * Held for its tag and its loadInterstitial; while anything holds this listener, it also keeps
     * the fragment reachable.
     */
    public final AdMoPubFragment fragment;

    public MoPubInterstitialHandler(AdMoPubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Log.d(fragment.tag, "Interstitial loaded");
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // No retry follows a failure here; only a dismissal starts a new load.
        Log.e(fragment.tag, "Interstitial failed to load: " + errorCode);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        Log.d(fragment.tag, "Interstitial shown");
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        Log.d(fragment.tag, "Interstitial clicked");
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        // Load the next interstitial
        fragment.loadInterstitial();
    }
}

package adlisteners;

import android.util.Log;

import com.evtefen.misalarmas.ui.admob.AdFacebookFragment;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Interstitial events of the Audience Network fragment. A shown interstitial is used up, so a
 * dismissed one loads the next here.
 */
public class FacebookInterstitialHandler implements InterstitialAdListener {
    public final AdFacebookFragment fragment;

    public FacebookInterstitialHandler(AdFacebookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d(fragment.tag, "Interstitial displayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Load the next interstitial
        fragment.loadInterstitial();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(fragment.tag, "Interstitial failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(fragment.tag, "Interstitial loaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(fragment.tag, "Interstitial clicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(fragment.tag, "Interstitial impression");
    }
}

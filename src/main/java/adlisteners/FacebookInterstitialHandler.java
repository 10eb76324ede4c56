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
    public final AdFacebookFragment f;

    public FacebookInterstitialHandler(AdFacebookFragment f) {
        this.f = f;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d(f.tag, "Interstitial displayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Load the next interstitial
        f.loadInterstitial();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(f.tag, "Interstitial failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(f.tag, "Interstitial loaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(f.tag, "Interstitial clicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(f.tag, "Interstitial impression");
    }
}

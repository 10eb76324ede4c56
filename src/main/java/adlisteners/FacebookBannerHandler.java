/*
 * Turns each Audience Network banner callback into one log line under the fragment's tag: a load
 * failure at error level with the SDK's message, and loading, clicks and impressions at debug
 * level.
 */
package adlisteners;

import android.util.Log;

import com.evtefen.misalarmas.ui.admob.AdFacebookFragment;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Banner events of the Audience Network fragment; the fragment has already added the banner view.
 */
public class FacebookBannerHandler implements AdListener {
    public final AdFacebookFragment fragment;

    public FacebookBannerHandler(AdFacebookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed load is only logged; nothing here requests another banner.
        Log.e(fragment.tag, "Banner ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(fragment.tag, "Banner ad loaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(fragment.tag, "Banner ad clicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(fragment.tag, "Banner ad impression");
    }
}

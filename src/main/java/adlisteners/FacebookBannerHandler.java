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
    public final AdFacebookFragment f;

    public FacebookBannerHandler(AdFacebookFragment f) {
        this.f = f;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(f.tag, "Banner ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(f.tag, "Banner ad loaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(f.tag, "Banner ad clicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(f.tag, "Banner ad impression");
    }
}

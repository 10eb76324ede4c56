package adlisteners;

import com.adcolony.sdk.d_2;
import com.evtefen.misalarmas.ui.admob.AdAdColonyFragment;

import adbridge.AdInterstitialListener;

/**
 * Interstitial answers of the AdColony fragment: the filled ad is kept for showInterstitialAd.
 */
public class AdColonyInterstitialHandler extends AdInterstitialListener {
    public final AdAdColonyFragment fragment;

    public AdColonyInterstitialHandler(AdAdColonyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFilled(d_2 ad) {
        fragment.interstitialAd = ad;
    }
}

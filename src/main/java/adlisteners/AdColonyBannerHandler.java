package adlisteners;

import com.adcolony.sdk.b_2;
import com.evtefen.misalarmas.ui.admob.AdAdColonyFragment;

import adbridge.AdBannerListener;

/**
 * Banner answers of the AdColony fragment: the filled banner goes into the fragment's container.
 */
public class AdColonyBannerHandler extends AdBannerListener {
    public final AdAdColonyFragment fragment;

    public AdColonyBannerHandler(AdAdColonyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFilled(b_2 ad) {
        fragment.bannerAd = ad;
        fragment.adContainer.addView(ad);
    }
}

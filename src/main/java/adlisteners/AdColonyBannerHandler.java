package adlisteners;

import com.adcolony.sdk.b_2;
import com.evtefen.misalarmas.ui.admob.AdAdColonyFragment;

import adbridge.AdBannerListener;

/**
 * Banner answers of the AdColony fragment: the filled banner goes into the fragment's container.
 */
public class AdColonyBannerHandler extends AdBannerListener {
    public final AdAdColonyFragment f;

    public AdColonyBannerHandler(AdAdColonyFragment f) {
        this.f = f;
    }

    @Override
    public void onRequestFilled(b_2 ad) {
        f.bannerAd = ad;
        f.adContainer.addView(ad);
    }
}

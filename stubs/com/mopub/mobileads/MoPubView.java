// Stand-in for com.mopub.mobileads.MoPubView (MoPub SDK 5.17.0, mopub-sdk-base). Only the members
// the app calls. A plain stand-in network: loadAd answers at once on the main thread with a blank
// placeholder banner, or with NO_FILL when MoPub.noFill is set.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mopub.common.MoPub;

public class MoPubView extends FrameLayout {

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId;
    private BannerAdListener bannerAdListener;
    private boolean destroyed = false;

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.bannerAdListener = listener;
    }

    /**
     * The SDK requests a banner from MoPub's servers; this stub sends nothing and posts a
     * light-gray 320x50 dp placeholder view, or NO_FILL when MoPub.noFill is set.
     */
    public void loadAd() {
        if (destroyed || adUnitId == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (destroyed) {
                    return;
                }
                if (MoPub.noFill) {
                    if (bannerAdListener != null) bannerAdListener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
                    return;
                }
                removeAllViews();
                View ad = new View(getContext());
                ad.setBackgroundColor(Color.LTGRAY);
                float density = getResources().getDisplayMetrics().density;
                addView(ad, new LayoutParams((int) (320 * density), (int) (50 * density)));
                if (bannerAdListener != null) bannerAdListener.onBannerLoaded(MoPubView.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        bannerAdListener = null;
        removeAllViews();
    }
}

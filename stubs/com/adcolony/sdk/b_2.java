// Stand-in for com.adcolony.sdk.AdColonyAdView (AdColony SDK, not served), under the obfuscated
// name the app uses: a banner view showing a blank placeholder; b = destroy.
package com.adcolony.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adbridge.AdBannerSize;

public class b_2 extends FrameLayout {
    private boolean destroyed = false;

    public b_2(Context context, AdBannerSize size) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density), (int) (size.height * density)));
        setBackgroundColor(Color.LTGRAY);
    }

    /** destroy: takes the banner out of its parent; false if it was already destroyed. */
    public boolean b() {
        if (destroyed) {
            return false;
        }
        destroyed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        return true;
    }
}

// Stand-in for com.adcolony.sdk.AdColonyInterstitial (AdColony SDK, not served), under the
// obfuscated names the app calls: a = destroy, b = isExpired, f = show. An ad shows once: show
// reports opened and then closed to its listener, and the ad is expired after it.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

import adbridge.AdInterstitialListener;

public class d_2 {
    public final String zoneId;
    private AdInterstitialListener listener;
    private boolean expired = false;

    d_2(String zoneId, AdInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    /** destroy */
    public boolean a() {
        expired = true;
        listener = null;
        return true;
    }

    /** isExpired */
    public boolean b() {
        return expired;
    }

    /** show: false if the ad has expired (shown or destroyed). */
    public boolean f() {
        if (expired) {
            return false;
        }
        expired = true;
        final AdInterstitialListener shownTo = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (shownTo != null) {
                    shownTo.onOpened(d_2.this);
                    shownTo.onClosed(d_2.this);
                }
            }
        });
        return true;
    }
}

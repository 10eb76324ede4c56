// Stand-in for com.adcolony.sdk.AdColonyInterstitial (AdColony SDK, not served), under the
// obfuscated names the app calls: a = destroy, b = isExpired, f = show. An ad shows once and is
// expired after it.
package com.adcolony.sdk;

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
        return true;
    }
}

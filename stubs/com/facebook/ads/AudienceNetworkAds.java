// Stand-in for com.facebook.ads.AudienceNetworkAds (Meta Audience Network SDK, not served at a
// version with the load-config API). Only the members the app calls.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /** When set (by a test), every Audience Network ad request answers "no fill". */
    public static boolean noFill = false;

    private static boolean initialized = false;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}

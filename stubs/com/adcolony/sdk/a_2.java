// Stand-in for com.adcolony.sdk.AdColony (AdColony SDK, not served), under the obfuscated name the
// app calls: e = configure, l = requestInterstitial, k = requestAdView. A plain stand-in network:
// each request answers at once on the main thread with a plain ad, or "not filled" when noFill is
// set (by a test).
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import adbridge.AdBannerListener;
import adbridge.AdBannerSize;
import adbridge.AdInterstitialListener;
import adconfig.AdRequestConfig;

public class a_2 {

    /** When set (by a test), every AdColony ad request answers "not filled". */
    public static boolean noFill = false;

    static AdRequestConfig appOptions;
    static String appId;

    /** configure: keeps the app context, options and app id; false without an app id. */
    public static boolean e(Activity activity, AdRequestConfig options, String id, String... zoneIds) {
        if (activity == null || id == null || id.isEmpty()) {
            return false;
        }
        g_2.a = activity.getApplicationContext();
        appOptions = options;
        appId = id;
        return true;
    }

    /** requestInterstitial: false when AdColony is not configured. */
    public static boolean l(final String zoneId, final AdInterstitialListener listener, Object adOptions) {
        if (g_2.a == null || listener == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (noFill) {
                    listener.onRequestNotFilled(zoneId);
                } else {
                    listener.onRequestFilled(new d_2(zoneId, listener));
                }
            }
        });
        return true;
    }

    /** requestAdView: false when AdColony is not configured. */
    public static boolean k(final String zoneId, final AdBannerListener listener, final AdBannerSize size, Object adOptions) {
        if (g_2.a == null || listener == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (noFill) {
                    listener.onRequestNotFilled(zoneId);
                } else {
                    listener.onRequestFilled(new b_2(g_2.a, size));
                }
            }
        });
        return true;
    }
}

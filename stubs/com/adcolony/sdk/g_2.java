// Stand-in for an AdColony SDK internal (AdColony is not served), under the obfuscated name the ad
// bridge calls: holds the controller singleton (d) and the app context kept by configure (a_2.e).
package com.adcolony.sdk;

import android.content.Context;

public class g_2 {
    static Context a;
    private static u_2 controller;

    public static synchronized u_2 d() {
        if (controller == null) {
            controller = new u_2();
        }
        return controller;
    }
}

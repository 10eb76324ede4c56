// Stand-in for the AdColony SDK's web view (AdColony is not served), under the obfuscated names
// the ad bridge calls: y (message module id), m (click URL), i (ad session id), o (web message
// prefix). A new web view registers its module on the controller's bus.
package com.adcolony.sdk;

import android.content.Context;
import android.webkit.WebView;

public class x0_2 extends WebView {
    public final int y;
    public String m;
    public String i;
    public String o;

    public x0_2(Context context, int moduleId) {
        super(context);
        this.y = moduleId;
        u_2.Bus bus = g_2.d().q();
        synchronized (bus) {
            bus.modules.add(moduleId);
        }
    }
}

// Stand-in for the AdColony SDK's ad container (AdColony is not served), under the obfuscated
// names the ad bridge calls: k (all child views by id), g (web views), e (video views), n
// (container id), p (ad session id), o (message module id), y, and b (does a message target it).
package com.adcolony.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class h_2 extends FrameLayout {
    public final Map<Integer, View> k = new HashMap<>();
    public final Map<Integer, x0_2> g = new HashMap<>();
    public final Map<Integer, u0_2> e = new HashMap<>();
    public int n;
    public String p = "";
    public int o;
    public boolean y;

    public h_2(Context context) {
        super(context);
    }

    /** True when the message's container_id and ad_session_id are this container's. */
    public boolean b(n_2 message) {
        return z0_2.s(message.b, "container_id") == n && message.b.optString("ad_session_id").equals(p);
    }
}

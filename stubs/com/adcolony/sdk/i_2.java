// Stand-in for the AdColony SDK's ad-session manager (AdColony is not served), under the
// obfuscated names the ad bridge calls: f (ads by ad session id), e (report a message with an
// invalid id).
package com.adcolony.sdk;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class i_2 {
    public final Map<String, b_2> f = new ConcurrentHashMap<>();

    public void e(String messageType, String id) {
        Log.w("AdColony", "Message '" + messageType + "' sent with invalid id: " + id);
    }
}

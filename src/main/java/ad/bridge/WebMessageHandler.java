/*
 * Takes text messages from a web message port in the form prefix, colon, JSON. When the prefix
 * equals adView.o, it passes z0_2.l of the JSON part to f on the controller's q() object.
 */
package ad.bridge;

import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import com.adcolony.sdk.g_2;
import com.adcolony.sdk.x0_2;
import com.adcolony.sdk.z0_2;

public class WebMessageHandler extends WebMessagePort.WebMessageCallback {
    public final x0_2 adView;
    public WebMessageHandler(x0_2 view) {
        adView = view;
    }
    @Override public void onMessage(WebMessagePort port, WebMessage message) {
        String eventString = message.getData();
        if (eventString == null) { return; }
        // The limit of 2 splits only at the first colon, so colons inside the JSON survive:
        // "abc:{\"a\":1}" gives "abc" and "{\"a\":1}".
        String[] parts = eventString.split(":", 2);
        // Text with no colon, or with any other prefix, is dropped without a reply.
        if (parts.length == 2 && parts[0].equals(adView.o)) {
            JsonWrapper json = z0_2.l(parts[1]);
            g_2.d().q().f(json);
        }
    }
}

/*
 * Handles a removal message for a web view held by container h_2: once container.b accepts the
 * message, a Runnable is handed to r0_2.s. That Runnable takes the message's "id", removes its
 * entry from both container.k and container.g, and either detaches the web view or reports the id
 * through the controller's l().e.
 */
package ad.bridge;

import android.view.View;

import com.adcolony.sdk.g_2;
import com.adcolony.sdk.h_2;
import com.adcolony.sdk.n_2;
import com.adcolony.sdk.r0_2;
import com.adcolony.sdk.u_2;
import com.adcolony.sdk.x0_2;
import com.adcolony.sdk.z0_2;

public class AsyncRemoveHandler implements MessageHandler {
    public final h_2 container;
    public AsyncRemoveHandler(h_2 container) {
        this.container = container;
    }
    @Override public void handle(n_2 message) {
        if (container.b(message)) {
            r0_2.s(new Runnable() {
                @Override public void run() {
                    int id = z0_2.s(message.b, "id");
                    u_2 controller = g_2.d();
                    // Both removals run before the check, so an id found in only one of the two
                    // maps is still dropped from that map.
                    View view = container.k.remove(Integer.valueOf(id));
                    x0_2 webView = container.g.remove(Integer.valueOf(id));
                    // Teardown happens only when the id was in both maps; otherwise the id is
                    // reported as invalid for the message's type.
                    if (webView != null && view != null) {
                        controller.q().a(webView.y);
                        container.removeView(webView);
                    } else {
                        controller.l().e(message.a, "" + id);
                    }
                }
            });
        }
    }
}

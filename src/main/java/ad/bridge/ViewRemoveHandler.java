/*
 * For a message accepted by container.b, it removes the entry for the message's "id" from both
 * container.k and container.e. If both maps held one, it stops the removed u0_2's work and
 * detaches it from the container. Otherwise it reports the id through the controller's l().e.
 * Unlike the web view removal, this runs directly, with no Runnable handoff.
 */
package ad.bridge;

import android.view.View;

import com.adcolony.sdk.g_2;
import com.adcolony.sdk.h_2;
import com.adcolony.sdk.n_2;
import com.adcolony.sdk.u0_2;
import com.adcolony.sdk.z0_2;

public class ViewRemoveHandler implements MessageHandler {
    public final h_2 container;
    public ViewRemoveHandler(h_2 container) {
        this.container = container;
    }
    @Override public void handle(n_2 message) {
        if (container.b(message)) {
            int id = z0_2.s(message.b, "id");
            // Both maps lose the id before the check, so an id present in only one of them is
            // still dropped from it.
            View view = container.k.remove(Integer.valueOf(id));
            u0_2 videoView = container.e.remove(Integer.valueOf(id));
            if (view != null && videoView != null) {
                if (videoView.O != null) {
                    videoView.e();
                }
                if (videoView.K != null) {
                    videoView.B = true;
                }
                videoView.Q.shutdown();
                container.removeView(videoView);
            } else {
                g_2.d().l().e(message.a, "" + id);
            }
        }
    }
}

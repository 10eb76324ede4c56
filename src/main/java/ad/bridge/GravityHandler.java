/*
 * When the message targets this overlay view, it stores the "x" and "y" values on the view and
 * sets its gravity to the bitwise OR of the two flags gravityFor returns for them.
 */
package ad.bridge;

import com.adcolony.sdk.n_2;
import com.adcolony.sdk.z0_2;

public class GravityHandler implements MessageHandler {
    public final AdOverlayView view;
    public GravityHandler(AdOverlayView view) {
        this.view = view;
    }
    @Override public void handle(n_2 message) {
        if (view.isTarget(message)) {
            JsonWrapper data = message.b;
            view.alignX = z0_2.s(data, "x");
            view.alignY = z0_2.s(data, "y");
            // gravityFor takes true together with alignX and false together with alignY.
            view.setGravity(view.gravityFor(true, view.alignX) | view.gravityFor(false, view.alignY));
        }
    }
}

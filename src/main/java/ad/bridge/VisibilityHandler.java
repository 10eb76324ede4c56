/*
 * When a message targets this overlay view, it shows the view if "visible" is true and otherwise
 * sets it INVISIBLE, which hides it but keeps its layout space.
 */
package ad.bridge;

import android.view.View;

import com.adcolony.sdk.n_2;
import com.adcolony.sdk.z0_2;

public class VisibilityHandler implements MessageHandler {
    public final AdOverlayView view;
    public VisibilityHandler(AdOverlayView view) {
        this.view = view;
    }
    @Override public void handle(n_2 message) {
        if (view.isTarget(message)) {
            view.setVisibility(z0_2.m(message.b, "visible") ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

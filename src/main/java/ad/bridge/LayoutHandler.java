/*
 * When a message targets this overlay view, the handler copies "x", "y", "width" and "height" onto
 * the view's fields and applies them as the view's position and size.
 */
package ad.bridge;

import android.widget.FrameLayout;

import com.adcolony.sdk.n_2;
import com.adcolony.sdk.z0_2;

public class LayoutHandler implements MessageHandler {
    public final AdOverlayView view;
    public LayoutHandler(AdOverlayView view) {
        this.view = view;
    }
    @Override public void handle(n_2 message) {
        if (view.isTarget(message)) {
            JsonWrapper data = message.b;
            view.x = z0_2.s(data, "x");
            view.y = z0_2.s(data, "y");
            view.width = z0_2.s(data, "width");
            view.height = z0_2.s(data, "height");
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            // x and y become the left and top margins, so x=10 and y=20 put the view 10 pixels
            // right of and 20 pixels below its parent's top-left corner.
            layoutParams.setMargins(view.x, view.y, 0, 0);
            layoutParams.width = view.width;
            layoutParams.height = view.height;
            // Setting the edited params again makes the view lay itself out with the new size and
            // margins.
            view.setLayoutParams(layoutParams);
        }
    }
}

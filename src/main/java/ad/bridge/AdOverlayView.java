package ad.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.adcolony.sdk.h_2;
import com.adcolony.sdk.n_2;
import com.adcolony.sdk.z0_2;

/**
 * Text view placed in an ad container; the layout, gravity and visibility handlers move, align and
 * show it on the messages aimed at it.
 */
@SuppressLint("AppCompatCustomView")
public class AdOverlayView extends TextView {
    public int alignX;
    public int alignY;
    public int x;
    public int y;
    public int width;
    public int height;
    public int viewId;
    public h_2 container;

    public AdOverlayView(Context context, int viewId, h_2 container) {
        super(context);
        this.viewId = viewId;
        this.container = container;
    }

    /**
     * True only when id, container_id and ad_session_id all match this view.
     */
    public boolean isTarget(n_2 message) {
        JsonWrapper json = message.b;
        return z0_2.s(json, "id") == viewId && z0_2.s(json, "container_id") == container.n && json.optString("ad_session_id").equals(container.p);
    }

    /**
     * Alignment 0, 1, 2 is start, centre, end: left, centre, right across, or top, centre, bottom
     * down.
     */
    public int gravityFor(boolean horizontal, int align) {
        switch (align) {
            case 1:
                return horizontal ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL;
            case 2:
                return horizontal ? Gravity.RIGHT : Gravity.BOTTOM;
            default:
                return horizontal ? Gravity.LEFT : Gravity.TOP;
        }
    }
}

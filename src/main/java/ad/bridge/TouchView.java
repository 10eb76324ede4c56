/*
 * An ImageView that turns each handled touch action into an n_2 named AdContainer.on_touch_began,
 * moved, ended or cancelled, and then calls b() on it. Each payload carries the touch point
 * relative to the view and also shifted by containerX and containerY. A release inside width by
 * height gives on_touch_ended, and a release outside gives on_touch_cancelled. matchesMessage
 * checks a message's id, container id and ad session id against this view.
 */
package ad.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.adcolony.sdk.g_2;
import com.adcolony.sdk.h_2;
import com.adcolony.sdk.i_2;
import com.adcolony.sdk.n_2;
import com.adcolony.sdk.u_2;
import com.adcolony.sdk.z0_2;

@SuppressLint("AppCompatCustomView")
public class TouchView extends ImageView {
    public String url;
    public boolean fullscreen;
    public boolean ready;
    public boolean interactive;
    /**
     * width and height bound the area where a release counts as ended; while either is still 0,
     * every release is reported as cancelled.
     */
    public int width;
    public int height;
    public int viewId;
    /**
     * These offsets are added to the view-local point, so containerX=100 with a touch at x=15
     * gives container_x=115.
     */
    public int containerX;
    public int containerY;
    /**
     * Sent in every touch payload and used on release as the key into sessions.f.
     */
    public String adSessionId;
    public h_2 container;
    public n_2 message;

    public TouchView(Context context, n_2 message, int viewId, h_2 container) {
        super(context);
        this.viewId = viewId;
        this.message = message;
        this.container = container;
    }

    /**
     * All three must match: "id" against viewId, "container_id" against container.n, and
     * "ad_session_id" against container.p through equals.
     */
    public static boolean matchesMessage(TouchView view, n_2 message) {
        JsonWrapper json = message.b;
        return z0_2.s(json, "id") == view.viewId && z0_2.s(json, "container_id") == view.container.n && json.optString("ad_session_id").equals(view.container.p);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override public boolean onTouchEvent(MotionEvent motionEvent) {
        u_2 controller = g_2.d();
        i_2 sessions = controller.l();
        // Masking strips the pointer-index bits, so a second finger's down or up event compares
        // equal to ACTION_POINTER_DOWN or ACTION_POINTER_UP.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        n_2 msg;
        // Returning false leaves any other action, such as hover or outside, unconsumed, so the
        // event can go elsewhere.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_POINTER_DOWN && action != MotionEvent.ACTION_POINTER_UP) {
            return false;
        }
        int x = (int)motionEvent.getX();
        int y = (int)motionEvent.getY();
        // The payload is first filled with the primary pointer's position; the pointer cases below
        // overwrite these fields with the position of the pointer that changed.
        JsonWrapper json = new JsonWrapper();
        z0_2.n(json, "view_id", viewId);
        z0_2.j(json, "ad_session_id", adSessionId);
        z0_2.n(json, "container_x", containerX + x);
        z0_2.n(json, "container_y", containerY + y);
        z0_2.n(json, "view_x", x);
        z0_2.n(json, "view_y", y);
        z0_2.n(json, "id", container.getId());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                msg = new n_2("AdContainer.on_touch_began", container.o, json);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // action is reused to hold the pointer index; a raw action of 0x0105 masks to
                // ACTION_POINTER_DOWN and shifts to index 1, the second finger.
                action = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                z0_2.n(json, "container_x", (int)motionEvent.getX(action) + containerX);
                z0_2.n(json, "container_y", (int)motionEvent.getY(action) + containerY);
                z0_2.n(json, "view_x", (int)motionEvent.getX(action));
                z0_2.n(json, "view_y", (int)motionEvent.getY(action));
                msg = new n_2("AdContainer.on_touch_began", container.o, json);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                action = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                // x and y are reassigned so that the bounds check below tests the lifted pointer,
                // not the primary one.
                x = (int)motionEvent.getX(action);
                y = (int)motionEvent.getY(action);
                z0_2.n(json, "container_x", (int)motionEvent.getX(action) + containerX);
                z0_2.n(json, "container_y", (int)motionEvent.getY(action) + containerY);
                z0_2.n(json, "view_x", (int)motionEvent.getX(action));
                z0_2.n(json, "view_y", (int)motionEvent.getY(action));
                // Unless container.y is set, the session stored in sessions.f under adSessionId is
                // copied into controller.n before the message is built.
                if (!container.y) {
                    controller.n = sessions.f.get(adSessionId);
                }
                // The bounds are exclusive on both sides, so a release at x=0 or at x=width counts
                // as cancelled.
                if (x > 0 && x < width && y > 0 && y < height) {
                    msg = new n_2("AdContainer.on_touch_ended", container.o, json);
                } else {
                    msg = new n_2("AdContainer.on_touch_cancelled", container.o, json);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                msg = new n_2("AdContainer.on_touch_moved", container.o, json);
                break;
            case MotionEvent.ACTION_CANCEL:
                msg = new n_2("AdContainer.on_touch_cancelled", container.o, json);
                break;
            case MotionEvent.ACTION_UP:
                if (!container.y) {
                    controller.n = sessions.f.get(adSessionId);
                }
                if (x > 0 && x < width && y > 0 && y < height) {
                    msg = new n_2("AdContainer.on_touch_ended", container.o, json);
                } else {
                    msg = new n_2("AdContainer.on_touch_cancelled", container.o, json);
                }
                break;
            default:
                return true;
        }
        msg.b();
        // Returning true consumes the event, so this view keeps receiving the rest of the gesture
        // after ACTION_DOWN.
        return true;
    }
}

/*
 * Builds each ad bridge handler directly, feeds it a hand-made message and checks what it leaves
 * behind. The effects it checks are replies appended to the outbox list, values stored on the sdk
 * object, views placed in or removed from a container, and entries queued in the inbox. setUp
 * empties both lists first, so the checks on the last sent reply and on inbox sizes see only this
 * test's traffic. It then builds a fresh container whose values match the ids that target()
 * writes. Handlers that post work to the main looper are checked only after the looper is idled.
 */
package ad.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebMessage;
import android.widget.FrameLayout;


import com.adcolony.sdk.a_2;
import com.adcolony.sdk.b_2;
import com.adcolony.sdk.g_2;
import com.adcolony.sdk.h_2;
import com.adcolony.sdk.i0_2;
import com.adcolony.sdk.n_2;
import com.adcolony.sdk.u0_2;
import com.adcolony.sdk.u_2;
import com.adcolony.sdk.x0_2;

import adbridge.AdBannerSize;
import adconfig.AdRequestConfig;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad bridge's handlers, each on a message made here, as the ad controller hands them over. */
@RunWith(RobolectricTestRunner.class)
public class AdsBridgeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final u_2 sdk = g_2.d();
    private h_2 container;

    @Before
    public void setUp() {
        // Emptied before each test so lastSent() and the inbox size checks are not thrown off by
        // replies or messages left from an earlier test.
        sdk.q().outbox.clear();
        sdk.q().inbox.clear();
        container = new h_2(app);
        // The values 5, "session" and 9 match the container_id, ad_session_id and second message
        // argument used by target() and message(), so handlers accept those messages for this
        // container.
        container.n = 5;
        container.p = "session";
        container.o = 9;
    }

    private static n_2 message(String json) throws Exception {
        // Every test message has the name "test" and the number 9, the same number set on the
        // container in setUp.
        return new n_2("test", 9, new JsonWrapper(json));
    }

    /**
     * Carries the id, container_id 5 and ad_session_id "session" that the handlers compare before
     * acting on a view.
     */
    private n_2 target(int id) throws Exception {
        return message("{\"id\":" + id + ",\"container_id\":5,\"ad_session_id\":\"session\"}");
    }

    private n_2 lastSent() {
        // Reads the newest reply; if nothing was sent, get(-1) throws and the test fails there.
        return sdk.q().outbox.get(sdk.q().outbox.size() - 1);
    }

    @Test
    public void sha1AndUuidsReply() throws Exception {
        // The handler answers by appending a reply whose sha1 field holds the hex digest of the
        // data string.
        new Sha1Handler(sdk).handle(message("{\"data\":\"abc\"}"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", lastSent().b.optString("sha1"));

        // The number field sets how many uuids come back, here 3, and the first two must differ.
        new UuidsHandler(sdk).handle(message("{\"number\":3}"));
        JSONArray uuids = lastSent().b.json.getJSONArray("uuids");
        assertEquals(3, uuids.length());
        assertNotEquals(uuids.getString(0), uuids.getString(1));
    }

    @Test
    public void controllerVersionAndSignalsAreKept() throws Exception {
        // With the metadata store set to null, the version is kept in a field on sdk.m() instead.
        // Once a MetadataStore is present, the next version is written into it under
        // controllerVersion.
        sdk.p().d = null;
        new ControllerVersionHandler(sdk).handle(message("{\"version\":\"4.1\"}"));
        assertEquals("4.1", sdk.m().g);
        sdk.p().d = new MetadataStore();
        new ControllerVersionHandler(sdk).handle(message("{\"version\":\"4.2\"}"));
        assertEquals("4.2", sdk.p().d.values.get("controllerVersion"));

        new SignalsHandler(sdk).handle(message("{\"signals\":{\"a\":1}}"));
        assertEquals(1, sdk.P.json.getInt("a"));
        // A message without signals leaves an empty object rather than keeping the earlier
        // {"a":1}.
        new SignalsHandler(sdk).handle(message("{}"));
        assertEquals(0, sdk.P.length());
    }

    @Test
    public void removeHandlersTakeOutTargetedViews() throws Exception {
        x0_2 web = new x0_2(app, 21);
        container.addView(web);
        container.k.put(1, web);
        container.g.put(1, web);
        // container_id 6 does not match this container's 5, so this first call is ignored and only
        // the second call queues a removal.
        new AsyncRemoveHandler(container).handle(message("{\"id\":1,\"container_id\":6,\"ad_session_id\":\"session\"}"));
        new AsyncRemoveHandler(container).handle(target(1));
        // Nothing happens until the main thread runs the removal
        assertSame(container, web.getParent());
        // Running the queued main-thread work performs the removal. The view is detached,
        // container.g is emptied and module 21 is no longer listed.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(web.getParent());
        assertTrue(container.g.isEmpty());
        assertFalse(sdk.q().modules.contains(21));

        u0_2 video = new u0_2(app);
        video.K = new Object();
        container.addView(video);
        container.k.put(2, video);
        container.e.put(2, video);
        // Video removal takes effect without idling the looper; it also sets B and leaves Q shut
        // down.
        new ViewRemoveHandler(container).handle(target(2));
        assertNull(video.getParent());
        assertTrue(video.B);
        assertTrue(video.Q.isShutdown());
        // An id in only one map is dropped from it but the view stays
        View other = new View(app);
        container.addView(other);
        container.k.put(3, other);
        new ViewRemoveHandler(container).handle(target(3));
        assertTrue(container.k.isEmpty());
        assertSame(container, other.getParent());
    }

    @Test
    public void overlayHandlersPlaceAlignAndShowTargetedView() throws Exception {
        AdOverlayView view = new AdOverlayView(app, 4, container);
        container.addView(view, new FrameLayout.LayoutParams(10, 10));
        // The message's x, y, width and height become leftMargin, topMargin, width and height of
        // the view's FrameLayout params, replacing the 10 by 10 size set above.
        new LayoutHandler(view).handle(message(
                "{\"id\":4,\"container_id\":5,\"ad_session_id\":\"session\",\"x\":7,\"y\":8,\"width\":30,\"height\":40}"));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(7, params.leftMargin);
        assertEquals(8, params.topMargin);
        assertEquals(30, params.width);
        assertEquals(40, params.height);

        // In this case x 2 and y 1 give RIGHT combined with CENTER_VERTICAL.
        new GravityHandler(view).handle(message("{\"id\":4,\"container_id\":5,\"ad_session_id\":\"session\",\"x\":2,\"y\":1}"));
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, view.getGravity());

        // visible false hides the view as INVISIBLE, not GONE, so it keeps its space.
        new VisibilityHandler(view).handle(message("{\"id\":4,\"container_id\":5,\"ad_session_id\":\"session\",\"visible\":false}"));
        assertEquals(View.INVISIBLE, view.getVisibility());
        // Another session's message leaves the view alone
        new VisibilityHandler(view).handle(message("{\"id\":4,\"container_id\":5,\"ad_session_id\":\"other\",\"visible\":true}"));
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test
    public void touchViewSendsContainerTouchMessages() throws Exception {
        // containerX 100 is added to the touch x, so a press at x 10 is reported with container_x
        // 110.
        TouchView touch = new TouchView(app, target(8), 8, container);
        touch.adSessionId = "session";
        touch.containerX = 100;
        touch.width = 50;
        touch.height = 50;
        container.addView(touch);
        assertTrue(TouchView.matchesMessage(touch, target(8)));
        b_2 ad = new b_2(app, AdBannerSize.BANNER);
        sdk.l().f.put("session", ad);

        long t = SystemClock.uptimeMillis();
        touch.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        assertEquals("AdContainer.on_touch_began", lastSent().a);
        assertEquals(110, lastSent().b.getInt("container_x"));
        // A release at x 10, inside the width of 50, ends the touch and makes the banner
        // registered under "session" the one held in sdk.n. A release at x 60 falls outside that
        // width and is reported as cancelled.
        touch.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 20, 0));
        assertEquals("AdContainer.on_touch_ended", lastSent().a);
        assertSame(ad, sdk.n);
        touch.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 20, 0));
        assertEquals("AdContainer.on_touch_cancelled", lastSent().a);
    }

    @Test
    public void webViewClickOpensUrlAndWebMessagesAreDispatched() throws Exception {
        a_2.e(Robolectric.buildActivity(Activity.class).get(), new AdRequestConfig(4), "app");
        x0_2 web = new x0_2(app, 30);
        web.m = "https://example.com/ad";
        web.i = "session";
        web.o = "pre";
        web.setOnClickListener(new UrlClickHandler(web));
        // The click starts an ACTION_VIEW intent for the URL in web.m and records the session id
        // in the reported list.
        web.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/ad", opened.getDataString());
        assertEquals("session", sdk.c().reported.get(sdk.c().reported.size() - 1));

        WebMessageHandler handler = new WebMessageHandler(web);
        // Only text that starts with the view's prefix "pre" and a colon is queued, with the JSON
        // after the prefix. The "other:" message is dropped, so the inbox holds one entry.
        handler.onMessage(null, new WebMessage("pre:{\"m_type\":\"a:b\"}"));
        handler.onMessage(null, new WebMessage("other:{\"m_type\":\"x\"}"));
        assertEquals(1, sdk.q().inbox.size());
        assertEquals("a:b", sdk.q().inbox.get(0).optString("m_type"));

        i0_2 owner = new i0_2();
        owner.c = new Object();
        // While owner.d.j is false the task changes nothing. Once it is true, the task clears
        // owner.c and empties the inbox.
        new CleanupTask(owner).run();
        assertEquals(1, sdk.q().inbox.size());
        owner.d.j = true;
        new CleanupTask(owner).run();
        assertNull(owner.c);
        assertTrue(sdk.q().inbox.isEmpty());
    }
}

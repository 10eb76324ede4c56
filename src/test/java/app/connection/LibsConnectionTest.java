/*
 * Tests ServiceBinding, ConnectionResultHandler and ActivityStarter against Robolectric's shadow
 * application. binding() registers a ServiceBinding for one fixed key in supervisor.a, optionally
 * with a ServiceConnection that appends each callback to events, so tests compare exact calls.
 * After bind(), tests dispatch messages 1 and 0 for the key on supervisor.c by hand, and their
 * effects are checked directly. The state values seen are 3 just after a started bind, 1 once
 * connected, and 2 after a timeout, a release or a failed bind.
 */
package app.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.h_2;
import com.google.android.gms.common.internal.zzn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibsConnectionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName service = new ComponentName("com.example.svc", "com.example.svc.Service");
    private final zzn key = new zzn(service, 129);
    private final h_2 supervisor = new h_2(app, Looper.getMainLooper());
    private final List<String> events = new ArrayList<>();
    private final ServiceConnection callback = new ServiceConnection() {
        // Only the short class name is recorded, so the entries read ".Service".
        @Override public void onServiceConnected(ComponentName name, IBinder binder) { events.add("connected " + name.getShortClassName()); }
        @Override public void onServiceDisconnected(ComponentName name) { events.add("disconnected " + name.getShortClassName()); }
    };

    private ServiceBinding binding(boolean withCallback) {
        ServiceBinding binding = new ServiceBinding(supervisor, key);
        if (withCallback) binding.callbacks.put(callback, callback);
        supervisor.a.put(key, binding);
        return binding;
    }

    @Test
    public void bindingConnectsItsCallbacksAndDisarmsTheTimeout() {
        IBinder binder = new Binder();
        // Makes the shadow hand back this binder when the key's intent is bound. The connection
        // arrives only once the main looper runs.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(key.zzc(app), service, binder);
        ServiceBinding binding = binding(true);
        binding.bind("test");
        assertTrue(binding.bound);
        assertEquals(3, binding.state);
        // Until the connection arrives, a message 1 for this key stays pending.
        assertTrue(supervisor.c.hasMessages(1, key));

        // Idling delivers the connection: state becomes 1, the binder is kept, the pending message
        // 1 is removed and the callback hears of it once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, binding.state);
        assertSame(binder, binding.binder);
        assertFalse(supervisor.c.hasMessages(1, key));
        assertEquals(Collections.singletonList("connected .Service"), events);
    }

    @Test
    public void timeoutReportsADisconnectOnlyWhileBindingAndAFailedBindIsUndone() {
        ServiceBinding binding = binding(true);
        binding.bind("test");
        // Dispatching message 1 before any connection moves state 3 to 2 and reports one
        // disconnect.
        supervisor.c.dispatchMessage(supervisor.c.obtainMessage(1, key));      // no callback came in time
        assertEquals(2, binding.state);
        assertEquals(Collections.singletonList("disconnected .Service"), events);
        // With state 1 the same message leaves events unchanged.
        binding.state = 1;
        supervisor.c.dispatchMessage(supervisor.c.obtainMessage(1, key));      // a late timeout does nothing
        assertEquals(1, events.size());

        // When the service cannot be bound, bind leaves bound false with state 2, and the binding
        // is unbound again.
        shadowOf(app).declareComponentUnbindable(service);
        ServiceBinding failed = new ServiceBinding(supervisor, key);
        failed.bind("test");
        assertFalse(failed.bound);
        assertEquals(2, failed.state);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(failed));
    }

    @Test
    public void releaseUnbindsAndDropsOnlyAnUnusedBinding() {
        ServiceBinding used = binding(true);
        used.bind("test");
        // Message 0 keeps a binding that still has a callback registered. The unused one is
        // unbound, dropped from the map, set to state 2, and its pending message 1 is cleared.
        supervisor.c.dispatchMessage(supervisor.c.obtainMessage(0, key));
        assertSame(used, supervisor.a.get(key));
        assertTrue(used.bound);

        ServiceBinding unused = binding(false);
        unused.bind("test");
        supervisor.c.dispatchMessage(supervisor.c.obtainMessage(0, key));
        assertNull(supervisor.a.get(key));
        assertFalse(unused.bound);
        assertEquals(2, unused.state);
        assertFalse(supervisor.c.hasMessages(1, key));
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(unused));
    }

    @Test
    public void connectionResultsAreReportedWithTheirResolution() {
        BaseGmsClient.BaseConnectionCallbacks callbacks = new BaseGmsClient.BaseConnectionCallbacks() {
            @Override public void onConnected(Bundle hint) { }
            @Override public void onConnectionSuspended(int cause) { }
        };
        BaseGmsClient<IInterface> client = new BaseGmsClient<IInterface>(app, Looper.getMainLooper(), 1, callbacks, result -> { }, null) {
            @Override protected IInterface createServiceInterface(IBinder binder) { return null; }
            @Override protected String getServiceDescriptor() { return "test.Service"; }
            @Override protected String getStartServiceAction() { return "test.START"; }
        };
        List<ConnectionResult> reported = new ArrayList<>();
        PendingIntent resolution = PendingIntent.getActivity(app, 0, new Intent("fix"), PendingIntent.FLAG_IMMUTABLE);
        Bundle extras = new Bundle();
        extras.putParcelable("pendingIntent", resolution);
        // Each pair is a status code and what zza returns. Code 0 with true reports nothing; code
        // 0 with false reports code 8 without a resolution; code 6 reports with the PendingIntent
        // taken from the extras under "pendingIntent". The client never becomes connected or
        // connecting.
        for (Object[] c : new Object[][] {{0, true}, {0, false}, {6, false}}) {
            new ConnectionResultHandler(client, (Integer) c[0], extras) {
                @Override public boolean zza() { return (Boolean) c[1]; }
                @Override public void zzb(ConnectionResult result) { reported.add(result); }
            }.zze();
        }
        assertEquals(Arrays.asList(new ConnectionResult(8, null), new ConnectionResult(6, resolution)), reported);
        assertFalse(client.isConnected() || client.isConnecting());
    }

    @Test
    public void dialogClickStartsTheResolutionForAResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // With a null intent the click starts nothing. With an intent it starts the activity for a
        // result with request code 7.
        new ActivityStarter(null, activity, 7).onClick(dialog, 0);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        new ActivityStarter(new Intent("fix"), activity, 7).onClick(dialog, 0);
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}

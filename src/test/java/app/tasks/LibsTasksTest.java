/*
 * Runs TaskRunnable with pairs of a target and an argument, each pair standing for one deferred
 * callback, and checks what the target then does. Listeners hear values, task holders complete, a
 * provider slot fills once, services finish jobs or connect clients, and measurement objects
 * update properties and send screens. Entries in heard show delivery order, and the main looper is
 * idled where callbacks are posted to it. The last test drives PlayerHandler messages directly and
 * checks which updates the player applies.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.Surface;

import assets.AssetPackSink;
import assets.RequestArgs;
import assets.RequestHolder;
import assets.ReceiverBinding;
import assets.SessionArgs;
import assets.SessionHolder;
import callbacks.FailureResult;
import callbacks.ListenerHolder;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultTransform;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.NonGmsServiceBrokerClient;
import com.google.android.gms.common.api.internal.zada;
import com.google.android.gms.internal.measurement.zzs;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.EventInterceptorAdapter;
import com.google.android.gms.measurement.internal.MeasurementHost;
import com.google.android.gms.measurement.internal.zzaa;
import com.google.android.gms.measurement.internal.zzdz;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.measurement.internal.zzhu;
import com.google.android.gms.measurement.internal.zzja;
import com.google.android.gms.measurement.internal.zzjb;
import com.google.android.gms.measurement.internal.zzkd;
import com.google.android.gms.measurement.internal.zzp;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.tasks.c_2;
import com.google.android.gms.tasks.e_2;
import com.google.android.gms.tasks.g_2;
import com.google.android.play.core.assetpacks.AssetPackState;
import components.ProvidingSlot;
import continuation.ContinuationTask;
import events.EventListener;
import events.EventPayload;
import inject.ProviderValue;
import playback.PlaybackState;
import results.ResultSource;
import video.VideoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LibsTasksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests index into this list, so the number and order of earlier entries matter.
     */
    private final List<Object> heard = new ArrayList<>();

    @Test
    public void deferredCallbacksReachTheirListeners() {
        ResultSource source = new ResultSource();
        PlaybackState state = new PlaybackState();
        Surface surface = new Surface(new android.graphics.SurfaceTexture(0));
        VideoListener.SurfaceHolderSink sink = new VideoListener.SurfaceHolderSink(new VideoListener() {
            @Override public void onPlaybackState(PlaybackState s) { heard.add(s); }
            @Override public void onSurface(Surface s) { heard.add(s); }
        });
        AssetPackState pack = new AssetPackState() { };
        AssetPackSink packs = new AssetPackSink();
        packs.listeners.add(heard::add);
        Intent intent = new Intent("update");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent i) { heard.add(context); heard.add(i); }
        };
        EventPayload event = new EventPayload();
        EventListener eventListener = heard::add;
        new TaskRunnable(heard::add, source).run();
        // The same sink takes both a PlaybackState and a Surface and passes each to the matching
        // listener method.
        new TaskRunnable(sink, state).run();
        new TaskRunnable(sink, surface).run();
        new TaskRunnable(packs, pack).run();
        // ReceiverBinding calls onReceive with the application it was built with, so app comes
        // just before the intent.
        new TaskRunnable(new ReceiverBinding(receiver, app), intent).run();
        // Each holder spreads its three-field argument into a three-argument callback, null field
        // included.
        new TaskRunnable(new SessionHolder((a, b, c) -> heard.addAll(Arrays.asList(a, b, c))), new SessionArgs(1, "s", null)).run();
        new TaskRunnable(new RequestHolder((a, b, c) -> heard.addAll(Arrays.asList(a, b, c))), new RequestArgs(2, "r", true)).run();
        // A map entry of listener and key delivers the event to the listener; the key "sub" is not
        // among the expected entries.
        new TaskRunnable(new AbstractMap.SimpleEntry<>(eventListener, "sub"), event).run();
        // The expected order matches the run order, so each run delivers before it returns.
        assertEquals(Arrays.asList(source, state, surface, pack, app, intent, 1, "s", null, 2, "r", true, event), heard);
    }

    @Test
    public void taskCallbacksCompleteListenersAndContinuations() throws Exception {
        Task<String> done = Tasks.forResult("x");
        // The assertions expect "complete x" from this run and "x" from the next, in that order.
        new TaskRunnable(new c_2(task -> heard.add("complete " + task.getResult())), done).run();
        new TaskRunnable(new e_2(heard::add), done).run();
        // Nothing is added here, so the failure from the next run sits at index 2.
        new TaskRunnable(new c_2(null), done).run();                       // no listener, nothing delivered
        new TaskRunnable(new ListenerHolder(heard::add), new FailureResult(new IllegalStateException("f"))).run();
        assertEquals("complete x", heard.get(0));
        assertEquals("x", heard.get(1));
        assertEquals("f", ((Exception) heard.get(2)).getMessage());

        g_2 called = new g_2(), thrown = new g_2();
        // One callable returns 7 and the other throws; each holder's task is expected to end with
        // that value or that exception.
        new TaskRunnable(called, () -> 7).run();
        new TaskRunnable(thrown, () -> { throw new java.io.IOException("io"); }).run();
        assertEquals(7, called.task.getResult());
        assertEquals("io", thrown.task.getException().getMessage());

        g_2 mapped = new g_2(), failed = new g_2(), cancelled = new g_2();
        Continuation<String, Integer> length = task -> task.getResult().length();
        // The continuation maps "x" to its length 1; a failed source passes its exception on, and
        // a cancelled source cancels the target.
        new TaskRunnable(new ContinuationTask(length, mapped), done).run();
        new TaskRunnable(new ContinuationTask(length, failed), Tasks.forException(new IllegalArgumentException("bad"))).run();
        new TaskRunnable(new ContinuationTask(length, cancelled), Tasks.forCanceled()).run();
        shadowOf(Looper.getMainLooper()).idle();                          // the cancellation is delivered on the main thread
        assertEquals(1, mapped.task.getResult());
        assertEquals("bad", failed.task.getException().getMessage());   // unwrapped from RuntimeExecutionException
        assertTrue(cancelled.task.isCanceled());

        List<ProviderValue> handed = new ArrayList<>();
        // Providing sets delegate, gives the value to the waiting handler once and clears the
        // handler.
        ProvidingSlot slot = new ProvidingSlot(handed::add);
        ProviderValue value = new ProviderValue() { };
        new TaskRunnable(slot, value).run();
        assertSame(value, slot.delegate);
        assertEquals(List.of(value), handed);           // the waiting handler is given the value
        assertNull(slot.handler);
        assertEquals("provide() can be called only once.",
                assertThrows(IllegalStateException.class, () -> new TaskRunnable(slot, value).run()).getMessage());
        ProvidingSlot unwatched = new ProvidingSlot(null);
        // The slot is filled before the missing handler is reached, so delegate is set even though
        // the run throws.
        assertThrows(NullPointerException.class, () -> new TaskRunnable(unwatched, value).run());
        assertSame(value, unwatched.delegate);
    }

    @Test
    public void serviceCallbacksFinishJobsConnectClientsAndTransformResults() throws Exception {
        JobInfoSchedulerService jobs = Robolectric.setupService(JobInfoSchedulerService.class);
        // Null job parameters still finish the job, and no reschedule is asked for.
        new TaskRunnable(jobs, (JobParameters) null).run();
        assertTrue(shadowOf(jobs).getIsJobFinished());
        assertEquals(false, shadowOf(jobs).getIsRescheduleNeeded());

        IBinder binder = new Binder();
        NonGmsServiceBrokerClient client = new NonGmsServiceBrokerClient(app, Looper.getMainLooper(),
                new ComponentName("com.example", "com.example.Broker"), new ConnectionCallbacks() {
                    @Override public void onConnected(Bundle hint) { heard.add("connected"); }
                    @Override public void onConnectionSuspended(int cause) { }
                }, result -> { });
        // The connect callback is posted to the main looper, so "connected" appears only after
        // idle; getBinder returns the same binder.
        new TaskRunnable(client, binder).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("connected"), heard);
        assertSame(binder, client.getBinder());

        CountDownLatch transformed = new CountDownLatch(1);
        Result success = () -> Status.RESULT_SUCCESS;
        // The reference holds nothing; onSuccess may run on another thread, so the test waits on a
        // latch for up to five seconds.
        zada<Result> transform = new zada<>(new java.lang.ref.WeakReference<>(null));
        transform.then(new ResultTransform<Result, Result>() {
            @Override public PendingResult<Result> onSuccess(Result r) {
                heard.add(r);
                transformed.countDown();
                return null;
            }
        });
        new TaskRunnable(transform, success).run();
        assertTrue(transformed.await(5, TimeUnit.SECONDS));
        // Index 1, because "connected" already sits at index 0.
        assertSame(success, heard.get(1));
    }

    @Test
    public void measurementCallbacksRunOnTheWorkerAndTheServiceClient() {
        zzkd worker = new zzkd();
        zzgd service = new zzgd(worker);
        // Writes pass through the service into the worker: a value sets the property and a null
        // value removes it, leaving only size.
        new TaskRunnable(service, new zzaa("color", "red")).run();
        new TaskRunnable(service, new zzaa("size", 3)).run();
        new TaskRunnable(service, new zzaa("color", null)).run();       // a null value clears the property
        assertEquals(Collections.singletonMap("size", 3), worker.properties);
        zzp metadata = new zzp("com.example");
        new TaskRunnable(service, metadata).run();
        assertSame(metadata, worker.appMetadata);
        // The worker runs the given runnable before run returns.
        new TaskRunnable(worker, () -> heard.add("queued")).run();
        assertEquals(Collections.singletonList("queued"), heard);

        MeasurementHost host = new MeasurementHost(app, "instance-1");
        AppMeasurementDynamiteService dynamite = new AppMeasurementDynamiteService(host);
        // The dynamite service answers with the host's instance id under the "r" key, landing at
        // index 1 after "queued".
        new TaskRunnable(dynamite, new zzs() {
            @Override public void zzb(Bundle bundle) { heard.add(bundle.getString("r")); }
        }).run();
        EventInterceptorAdapter interceptor = new EventInterceptorAdapter();
        new TaskRunnable(dynamite, interceptor).run();
        assertEquals("instance-1", heard.get(1));
        assertSame(interceptor, host.eventInterceptor);

        List<String> sent = new ArrayList<>();
        boolean[] down = {false};
        // Records one line per send until down is set, then throws RemoteException.
        zzdz screens = (id, name, screenClass, pkg) -> {
            if (down[0]) throw new RemoteException("down");
            sent.add(id + " " + name + " " + screenClass + " " + pkg);
        };
        zzjb measurement = new zzjb(host, screens);
        new TaskRunnable(measurement, new zzhu("Home", "MainActivity", 5L)).run();
        // A null screen still sends, with id 0 and null name and class; the package is the app's
        // in both lines.
        new TaskRunnable(measurement, (zzhu) null).run();
        String pkg = app.getPackageName();
        assertEquals(Arrays.asList("5 Home MainActivity " + pkg, "0 null null " + pkg), sent);
        assertTrue(measurement.lastUsed > 0);
        down[0] = true;
        // With the sender down the RemoteException is caught and logged with its text, not thrown.
        new TaskRunnable(measurement, (zzhu) null).run();
        // After this run zzM(measurement) is null, and the next send logs the shorter message
        // without reaching the sender.
        new TaskRunnable(new zzja(measurement), new ComponentName("com.example", "Svc")).run();
        assertNull(zzjb.zzM(measurement));
        new TaskRunnable(measurement, (zzhu) null).run();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) logged.add(item.msg);
        // Exactly two FA lines, one per failed send, in order.
        assertEquals(Arrays.asList("Failed to send current screen to the service: android.os.RemoteException: down",
                "Failed to send current screen to service"), logged);
    }

    @Test
    public void playerHandlerAppliesOnlyFullyAcknowledgedUpdates() {
        List<String> events = new ArrayList<>();
        TimelineUpdate start = new TimelineUpdate(Collections.singletonList("window"), "p0", 100, 0, 0);
        PlaybackSource song = new PlaybackSource("song");
        PlayerController player = new PlayerController(start, song);
        player.addListener(new PlayerBase.EventListener() {
            @Override public void onTimelineChanged(List<?> timeline, int reason) { events.add("timeline " + timeline.size() + " " + reason); }
            @Override public void onPositionDiscontinuity(int reason) { events.add("discontinuity " + reason); }
            @Override public void onSeekProcessed() { events.add("seek"); }
            @Override public void onPlaybackSourceChanged(PlaybackSource source) { events.add("source " + source.source); }
        });
        PlayerHandler handler = new PlayerHandler(player, Looper.getMainLooper());
        // Each message's arg1 counts acknowledgements: one of three leaves two outstanding, and
        // the next message brings the count to zero, so only it is applied.
        player.pendingOperationAcks = 3;
        player.maskingWindowIndex = 4;
        player.hasPendingSeek = true;
        // Once applied, this start position comes out as 0, the masking window index is reset to 0
        // and the pending seek is cleared.
        TimelineUpdate empty = new TimelineUpdate(Collections.emptyList(), "p1", -9223372036854775807L, 9, 1);
        handler.handleMessage(Message.obtain(handler, 0, 1, -1, start));
        assertSame(start, player.currentUpdate);                        // 2 acks still outstanding: dropped
        handler.handleMessage(Message.obtain(handler, 0, 2, 1, empty));
        assertEquals(0, player.currentUpdate.startPosition);
        assertEquals("p1", player.currentUpdate.periodId);
        assertEquals(0, player.maskingWindowIndex);
        assertTrue(!player.hasPendingSeek);
        // Timeline reason 2, then discontinuity reason 1 from arg2, then the seek left pending.
        assertEquals(Arrays.asList("timeline 0 2", "discontinuity 1", "seek"), events);

        events.clear();
        player.pendingParameterAcks = 1;
        handler.handleMessage(Message.obtain(handler, 1, 1, 0, new PlaybackSource("song")));
        handler.handleMessage(Message.obtain(handler, 1, 0, 0, new PlaybackSource("alarm")));
        // Only the switch to "alarm" is reported.
        assertEquals(Collections.singletonList("source alarm"), events);
        // Any other message code is rejected.
        assertThrows(IllegalStateException.class, () -> handler.handleMessage(Message.obtain(handler, 2)));
    }
}

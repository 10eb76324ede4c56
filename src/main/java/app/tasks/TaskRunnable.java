/*
 * Defers one callback so it can be handed around as a Runnable: each constructor stores a callee,
 * a value and a kind code, and run() switches on the kind, casts both fields back and makes the
 * matching call. The kinds cover player and surface listeners, job completion, service binding,
 * calls into the imported com.google.android.gms classes, task continuations and listeners, asset
 * pack updates, broadcast delivery, session and request dispatch, provider slots and map-entry
 * event listeners. Which field holds the callee differs by constructor, so each case in run() must
 * cast exactly as its constructor stored. The kind is final, so an instance always runs the same
 * action on every call to run().
 */
package app.tasks;

import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Surface;

import assets.AssetPackSink;
import assets.RequestArgs;
import assets.RequestHolder;
import assets.ReceiverBinding;
import assets.SessionArgs;
import assets.SessionHolder;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.internal.NonGmsServiceBrokerClient;
import com.google.android.gms.internal.measurement.zzs;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.EventInterceptorAdapter;
import com.google.android.gms.measurement.internal.zzaa;
import com.google.android.gms.measurement.internal.zzdz;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.measurement.internal.zzhu;
import com.google.android.gms.measurement.internal.zzja;
import com.google.android.gms.measurement.internal.zzjb;
import com.google.android.gms.measurement.internal.zzkd;
import com.google.android.gms.measurement.internal.zzp;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.c_2;
import com.google.android.gms.tasks.e_2;
import com.google.android.gms.tasks.g_2;
import com.google.android.play.core.assetpacks.AssetPackState;

import callbacks.FailureResult;
import callbacks.ListenerHolder;
import callbacks.OnFailureListener;
import components.EmptyProvider;
import components.ProvidingSlot;
import continuation.ContinuationTask;
import events.EventListener;
import events.EventPayload;
import inject.ProviderCallback;
import inject.ProviderValue;
import playback.PlaybackState;
import results.ResultSource;
import video.VideoListener.SurfaceHolderSink;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runnable that performs one of several deferred callbacks, chosen by the constructor used.
 */
public final class TaskRunnable implements Runnable {
    /**
     * For kinds 6 to 11, 13 to 16 and 22 the first constructor argument, the callee, is stored
     * here; for the other kinds this holds the value or helper the callee is given.
     */
    public final Object arg;
    /**
     * The counterpart of arg: the callee when arg holds the value, and the value or task when arg
     * holds the callee.
     */
    public final Object target;
    // Selects the action run() performs; set by each constructor.
    public final int kind;

    public TaskRunnable(ReceiverBinding binding, Intent intent) {
        this.target = binding;
        this.arg = intent;
        this.kind = 19;
    }

    public TaskRunnable(SessionHolder holder, SessionArgs args) {
        this.target = holder;
        this.arg = args;
        this.kind = 20;
    }

    public TaskRunnable(RequestHolder holder, RequestArgs args) {
        this.target = holder;
        this.arg = args;
        this.kind = 21;
    }

    public TaskRunnable(AssetPackSink sink, AssetPackState assetPackState) {
        this.target = sink;
        this.arg = assetPackState;
        this.kind = 18;
    }

    public TaskRunnable(JobInfoSchedulerService jobInfoSchedulerService, JobParameters jobParameters) {
        this.target = jobInfoSchedulerService;
        this.arg = jobParameters;
        this.kind = 4;
    }

    public TaskRunnable(NonGmsServiceBrokerClient nonGmsServiceBrokerClient, IBinder iBinder) {
        this.target = nonGmsServiceBrokerClient;
        this.arg = iBinder;
        this.kind = 5;
    }

    /**
     * Stores the callback in arg and the result in target, the reverse of the holder-style
     * constructors above, and run() casts them in that order.
     */
    public TaskRunnable(ResultCallback transform, Result result) {
        this.arg = transform;
        this.target = result;
        this.kind = 6;
    }

    public TaskRunnable(AppMeasurementDynamiteService appMeasurementDynamiteService, EventInterceptorAdapter eventInterceptor) {
        this.arg = appMeasurementDynamiteService;
        this.target = eventInterceptor;
        this.kind = 13;
    }

    public TaskRunnable(AppMeasurementDynamiteService appMeasurementDynamiteService, zzs receiver) {
        this.arg = appMeasurementDynamiteService;
        this.target = receiver;
        this.kind = 9;
    }

    public TaskRunnable(zzgd service, zzaa property) {
        this.arg = service;
        this.target = property;
        this.kind = 7;
    }

    public TaskRunnable(zzgd service, zzp metadata) {
        this.arg = service;
        this.target = metadata;
        this.kind = 8;
    }

    public TaskRunnable(zzja connection, ComponentName componentName) {
        this.arg = connection;
        this.target = componentName;
        this.kind = 11;
    }

    public TaskRunnable(zzjb client, zzhu screen) {
        this.arg = client;
        this.target = screen;
        this.kind = 10;
    }

    public TaskRunnable(zzkd worker, Runnable runnable) {
        this.target = worker;
        this.arg = runnable;
        this.kind = 12;
    }

    public TaskRunnable(c_2 completeCallback, Task task) {
        this.arg = completeCallback;
        this.target = task;
        this.kind = 15;
    }

    public TaskRunnable(ResultSource.ResultListener resultListener, ResultSource resultSource) {
        this.target = resultListener;
        this.arg = resultSource;
        this.kind = 1;
    }

    public TaskRunnable(e_2 successCallback, Task task) {
        this.arg = successCallback;
        this.target = task;
        this.kind = 16;
    }

    public TaskRunnable(g_2 completion, Callable callable) {
        this.target = completion;
        this.arg = callable;
        this.kind = 17;
    }

    public TaskRunnable(ContinuationTask continuationTask, Task task) {
        this.arg = continuationTask;
        this.target = task;
        this.kind = 14;
    }

    public TaskRunnable(SurfaceHolderSink surfaceHolderSink, Surface surface) {
        this.target = surfaceHolderSink;
        this.arg = surface;
        this.kind = 3;
    }

    public TaskRunnable(SurfaceHolderSink surfaceHolderSink, PlaybackState playbackState) {
        this.target = surfaceHolderSink;
        this.arg = playbackState;
        this.kind = 2;
    }

    public TaskRunnable(Map.Entry entry, EventPayload eventPayload) {
        this.target = entry;
        this.arg = eventPayload;
        this.kind = 24;
    }

    public TaskRunnable(CopyOnWriteArrayList copyOnWriteArrayList, PlayerBase.PlayerListener playerListener) {
        this.target = copyOnWriteArrayList;
        this.arg = playerListener;
        this.kind = 0;
    }

    public TaskRunnable(ListenerHolder listenerHolder, FailureResult failureResult) {
        this.arg = listenerHolder;
        this.target = failureResult;
        this.kind = 22;
    }

    public TaskRunnable(ProvidingSlot providingSlot, ProviderValue providerValue) {
        this.target = providingSlot;
        this.arg = providerValue;
        this.kind = 23;
    }

    @Override
    public final void run() {
        // Each kind is fixed by the typed constructor that set it, so the casts in each case match
        // the types that constructor accepted.
        switch (this.kind) {
            case 0:
                PlayerController.invokeAll((CopyOnWriteArrayList) this.target, (PlayerBase.PlayerListener) this.arg);
                return;
            case 1:
                ResultSource.ResultListener resultListener = (ResultSource.ResultListener) this.target;
                resultListener.onResult((ResultSource)this.arg);
                return;
            case 2:
                // Kinds 2 and 3 both go through the sink's listener field and differ only in
                // whether a PlaybackState or a Surface is delivered.
                SurfaceHolderSink surfaceHolderSink = (SurfaceHolderSink) this.target;
                PlaybackState playbackState = (PlaybackState) this.arg;
                surfaceHolderSink.listener.onPlaybackState(playbackState);
                return;
            case 3:
                SurfaceHolderSink surfaceSink = (SurfaceHolderSink) this.target;
                Surface surface = (Surface) this.arg;
                surfaceSink.listener.onSurface(surface);
                return;
            case 4:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) this.arg;
                // Passing false to jobFinished tells the JobScheduler the job does not need to be
                // rescheduled.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            case 5:
                // The client takes the binder on its own handler; it does not read the name.
                ((NonGmsServiceBrokerClient) this.target).onServiceConnected(null, (IBinder) this.arg);
                return;
            case 6:
                // The transformed result takes the result as its callback: a successful one is
                // handed to the transform on a worker thread, the transformed PendingResult (or the
                // RuntimeException of onSuccess) goes to its handler, then the result is released
                // and the transform leaves its client.
                ((ResultCallback) this.arg).onResult((Result) this.target);
                return;
            case 7:
                // Kinds 7 and 8 both call zzK on zzgd.zzw(service) before the call that takes the
                // target, so that call always precedes zzV, zzT or zzt; for kind 7 a target whose
                // zzc.zza() returns null goes to zzV and any other to zzT.
                zzgd.zzw((zzgd) this.arg).zzK();
                if (((zzaa) this.target).zzc.zza() == null) {
                    zzgd.zzw((zzgd) this.arg).zzV((zzaa) this.target);
                    return;
                } else {
                    zzgd.zzw((zzgd) this.arg).zzT((zzaa) this.target);
                    return;
                }
            case 8:
                zzgd.zzw((zzgd) this.arg).zzK();
                zzgd.zzw((zzgd) this.arg).zzt((zzp) this.target);
                return;
            case 9:
                ((AppMeasurementDynamiteService) this.arg).zza.zzy().zzx((zzs) this.target);
                return;
            case 10:
                zzdz measurementService = zzjb.zzM((zzjb) this.arg);
                // When zzM returns null nothing reaches the service; the failure string is passed
                // to zzat().zzb().zza and the run ends.
                if (measurementService == null) {
                    ((zzjb) this.arg).zzx.zzat().zzb().zza("Failed to send current screen to service");
                    return;
                }
                try {
                    zzhu screen = (zzhu) this.target;
                    // A null target still produces a zzk call, with 0 and two nulls in place of
                    // the screen's zzc, zza and zzb, followed by the same package name.
                    if (screen == null) {
                        measurementService.zzk(0, null, null, ((zzjb) this.arg).zzx.zzaw().getPackageName());
                    } else {
                        zzhu currentScreen = (zzhu) this.target;
                        measurementService.zzk(currentScreen.zzc, currentScreen.zza, currentScreen.zzb, ((zzjb) this.arg).zzx.zzaw().getPackageName());
                    }
                    // zzN runs only after zzk returns normally; a RemoteException from zzk skips
                    // it and goes, with the failure string, to zzat().zzb().zzb instead.
                    zzjb.zzN((zzjb) this.arg);
                    return;
                } catch (RemoteException e) {
                    ((zzjb) this.arg).zzx.zzat().zzb().zzb("Failed to send current screen to the service", e);
                    return;
                }
            case 11:
                zzjb.zzJ(((zzja) this.arg).zza, (ComponentName) this.target);
                return;
            case 12:
                ((zzkd) this.target).zzK();
                ((zzkd) this.target).zzJ((Runnable) this.arg);
                ((zzkd) this.target).zzF();
                return;
            case 13:
                ((AppMeasurementDynamiteService) this.arg).zza.zzk().zzI((EventInterceptorAdapter) this.target);
                return;
            case 14:
                // A cancelled antecedent task skips the continuation entirely, and d is the only
                // call made on the completion.
                if (((Task) this.target).isCanceled()) {
                    ((ContinuationTask) this.arg).completion.d();
                    return;
                } else {
                    Object value;
                    try {
                        value = ((Continuation) ((ContinuationTask) this.arg).continuation).then((Task) this.target);
                    } catch (RuntimeExecutionException e) {
                        // A RuntimeExecutionException from then() is unwrapped to its cause when
                        // that cause is an Exception; for any other cause, such as an Error or
                        // null, the wrapper itself goes to c.
                        if (e.getCause() instanceof Exception) {
                            ((ContinuationTask) this.arg).completion.c((Exception) e.getCause());
                            return;
                        } else {
                            ((ContinuationTask) this.arg).completion.c(e);
                            return;
                        }
                    } catch (Exception e) {
                        ((ContinuationTask) this.arg).completion.c(e);
                        return;
                    }
                    ((ContinuationTask) this.arg).completion.a(value);
                    return;
                }
            case 15:
                // g is checked and called while the callback's f lock is held, and a null g skips
                // delivery; kind 16 follows the same pattern but also calls getResult on the task
                // inside that lock.
                synchronized (((c_2) this.arg).f) {
                    c_2 completeCallback = (c_2) this.arg;
                    if (completeCallback.g != null) {
                        completeCallback.g.onComplete((Task) this.target);
                    }
                }
                return;
            case 16:
                synchronized (((e_2) this.arg).f) {
                    e_2 successCallback = (e_2) this.arg;
                    if (successCallback.g != null) {
                        successCallback.g.onSuccess(((Task) this.target).getResult());
                    }
                }
                return;
            case 17:
                // a is called only when call() returns, but an exception thrown from a itself is
                // caught here too and goes to c; a Throwable that is not an Exception, such as an
                // Error, is wrapped in a RuntimeException first, so c is always given an
                // Exception.
                try {
                    ((g_2) this.target).a(((Callable) this.arg).call());
                    return;
                } catch (Exception e) {
                    ((g_2) this.target).c(e);
                    return;
                } catch (Throwable th) {
                    ((g_2) this.target).c(new RuntimeException(th));
                    return;
                }
            case 18:
                AssetPackSink assetPackSink = (AssetPackSink) this.target;
                AssetPackState assetPackState = (AssetPackState) this.arg;
                assetPackSink.publish(assetPackState);
                return;
            case 19:
                ReceiverBinding receiverBinding = (ReceiverBinding) this.target;
                Intent intent = (Intent) this.arg;
                // The receiver is called with the context stored in the binding, not one supplied
                // by the caller, together with the intent.
                receiverBinding.receiver.onReceive(receiverBinding.context, intent);
                return;
            case 20:
                SessionHolder sessionHolder = (SessionHolder) this.target;
                SessionArgs sessionArgs = (SessionArgs) this.arg;
                // Kinds 20 and 21 unpack source, value and extra from their args and pass them to
                // the holder's callback in that order.
                sessionHolder.callback.dispatch(sessionArgs.source, sessionArgs.value, sessionArgs.extra);
                return;
            case 21:
                RequestHolder requestHolder = (RequestHolder) this.target;
                RequestArgs requestArgs = (RequestArgs) this.arg;
                requestHolder.callback.dispatch(requestArgs.source, requestArgs.value, requestArgs.extra);
                return;
            case 22:
                // The holder's lock is held for the whole delivery, while the result's own lock is
                // taken inside it only long enough to read the exception, so onFailure runs
                // holding just the holder lock; a null listener skips delivery, and a null
                // exception is passed through unchanged.
                synchronized (((ListenerHolder) this.arg).lock) {
                    ListenerHolder listenerHolder = (ListenerHolder) this.arg;
                    if (listenerHolder.listener != null) {
                        OnFailureListener onFailureListener = listenerHolder.listener;
                        FailureResult failureResult = (FailureResult) this.target;
                        Exception exc;
                        synchronized (failureResult.lock) {
                            exc = failureResult.exception;
                        }
                        onFailureListener.onFailure(exc);
                        return;
                    }
                    return;
                }
            case 23:
                ProvidingSlot providingSlot = (ProvidingSlot) this.target;
                ProviderValue providerValue = (ProviderValue) this.arg;
                // A slot accepts a single value: while the delegate is still
                // EmptyProvider.INSTANCE, the handler is taken and cleared and the value installed
                // under the slot's monitor, then the handler is called outside that monitor; a
                // later run finds a different delegate and throws IllegalStateException.
                if (providingSlot.delegate == EmptyProvider.INSTANCE) {
                    ProviderCallback providerCallback;
                    synchronized (providingSlot) {
                        providerCallback = providingSlot.handler;
                        providingSlot.handler = null;
                        providingSlot.delegate = providerValue;
                    }
                    providerCallback.handle(providerValue);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
            default:
                // Only the kind 24 constructor lands here, since every other kind has its own
                // case; the entry's key must be an EventListener, and the entry's value is never
                // read.
                Map.Entry entry = (Map.Entry) this.target;
                EventPayload eventPayload = (EventPayload) this.arg;
                ((EventListener) entry.getKey()).onEvent(eventPayload);
                return;
        }
    }
}

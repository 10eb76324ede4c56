/*
 * Handles two supervisor messages for service bindings; both carry the binding's key in
 * message.obj and both run under the lock on supervisor.a. Message 0 drops a binding that has no
 * callbacks left, and unbinds it first if it is bound. Message 1 is the timeout queued by
 * ServiceBinding.bind. Any other message returns false.
 */
package app.connection;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.h_2;
import com.google.android.gms.common.internal.zzn;

public final class SupervisorMessageHandler implements Handler.Callback {
    public final h_2 supervisor;

    public SupervisorMessageHandler(h_2 supervisor) {
        this.supervisor = supervisor;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                synchronized (this.supervisor.a) {
                    zzn key = (zzn) message.obj;
                    ServiceBinding serviceBinding = this.supervisor.a.get(key);
                    if (serviceBinding != null && serviceBinding.callbacks.isEmpty()) {
                        // A binding that never bound is only removed from the map, with no unbind
                        // call.
                        if (serviceBinding.bound) {
                            serviceBinding.supervisor.c.removeMessages(1, serviceBinding.key);
                            h_2 supervisor = serviceBinding.supervisor;
                            supervisor.d.unbindService(supervisor.b, serviceBinding);
                            serviceBinding.bound = false;
                            serviceBinding.state = 2;
                        }
                        this.supervisor.a.remove(key);
                    }
                }
                return true;
            case 1:
                synchronized (this.supervisor.a) {
                    zzn key = (zzn) message.obj;
                    ServiceBinding serviceBinding = this.supervisor.a.get(key);
                    // The timeout acts only while the binding is still in state 3, so a late
                    // message after a connect or disconnect is ignored.
                    if (serviceBinding != null && serviceBinding.state == 3) {
                        String description = String.valueOf(key);
                        // 47 is the length of the fixed message prefix, so the builder is sized
                        // for the whole text. The new Exception adds a stack trace to the log.
                        Log.e("GmsClientSupervisor", new StringBuilder(description.length() + 47).append("Timeout waiting for ServiceConnection callback ").append(description).toString(), new Exception());
                        // The reported name falls back from the last known component to key.zzb(),
                        // and then to key.zzd() with class "unknown". checkNotNull throws if that
                        // package is also null.
                        ComponentName componentName = serviceBinding.componentName;
                        if (componentName == null) {
                            componentName = key.zzb();
                        }
                        if (componentName == null) {
                            String packageName = key.zzd();
                            Preconditions.checkNotNull(packageName);
                            componentName = new ComponentName(packageName, "unknown");
                        }
                        serviceBinding.onServiceDisconnected(componentName);
                    }
                }
                return true;
            default:
                return false;
        }
    }
}

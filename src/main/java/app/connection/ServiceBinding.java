/*
 * Tracks one service binding for a key and forwards its ServiceConnection callbacks to every
 * connection stored in callbacks. state becomes 3 when a bind starts and 1 on connect, and it is 2
 * after construction, a refused bind or a disconnect. SupervisorMessageHandler reads state, bound
 * and callbacks to time out or tear down the binding, and it locks the same supervisor.a object
 * used here.
 */
package app.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import com.google.android.gms.common.internal.h_2;
import com.google.android.gms.common.internal.zzn;
import com.google.android.gms.common.internal.zzs;

import java.util.HashMap;
import java.util.Map;

public final class ServiceBinding implements ServiceConnection, zzs {
    public final h_2 supervisor;
    public boolean bound;
    public int state;

    public final zzn key;
    public IBinder binder;
    public ComponentName componentName;
    public final Map<ServiceConnection, ServiceConnection> callbacks;

    public ServiceBinding(h_2 supervisor, zzn key) {
        this.supervisor = supervisor;
        this.key = key;
        this.callbacks = new HashMap<>();
        this.state = 2;
    }

    /**
     * The result of supervisor.d.zza is stored in bound. On success, a delayed message 1 for this
     * key is queued as a timeout, and onServiceConnected or onServiceDisconnected removes it.
     */
    public final void bind(String clientName) {
        this.state = 3;
        h_2 supervisor = this.supervisor;
        if (bound = supervisor.d.zza(
                supervisor.b,
                clientName,
                key.zzc(supervisor.b),
                this,
                key.zza(), null)) {
            Message timeoutMessage = supervisor.c.obtainMessage(1, key);

            supervisor.c.sendMessageDelayed(timeoutMessage, supervisor.f);
        } else {
            this.state = 2;
            // After a refused bind the connection is unregistered anyway. Android's unbindService
            // throws IllegalArgumentException for a connection it never registered, so that
            // exception is ignored.
            try {
                supervisor.d.unbindService(supervisor.b, this);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        synchronized (this.supervisor.a) {
            this.supervisor.c.removeMessages(1, key);
            this.binder = binder;
            this.componentName = componentName;
            for (ServiceConnection serviceConnection : this.callbacks.values()) {
                serviceConnection.onServiceConnected(componentName, binder);
            }
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (this.supervisor.a) {
            this.supervisor.c.removeMessages(1, key);
            this.binder = null;
            this.componentName = componentName;
            for (ServiceConnection serviceConnection : this.callbacks.values()) {
                serviceConnection.onServiceDisconnected(componentName);
            }
            this.state = 2;
        }
    }
}

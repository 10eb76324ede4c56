// Stand-in for the service-binding supervisor of play-services-basement (GmsClientSupervisor's
// package-private implementation, app-shrunk to h_2; no served version offers it publicly).
// It holds what app.connection.ServiceBinding and SupervisorMessageHandler read.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.stats.ConnectionTracker;

import java.util.HashMap;

import app.connection.ServiceBinding;
import app.connection.SupervisorMessageHandler;

public final class h_2 {
    // bindings by key; also the lock shared with the message handler
    public final HashMap<zzn, ServiceBinding> a = new HashMap<>();
    public final Context b;
    public final Handler c;
    public final ConnectionTracker d;
    // bind timeout (message 1), in ms
    public final long f = 300000;

    public h_2(Context context, Looper looper) {
        this.b = context.getApplicationContext();
        this.c = new Handler(looper, new SupervisorMessageHandler(this));
        this.d = ConnectionTracker.getInstance();
    }
}

// Stand-in for the measurement service client of play-services-measurement (app-shrunk to zzjb;
// its members are package-private in every served version): zzM gives the connected service or
// null, zzN marks the service as just used, zzJ drops it when it disconnects.
package com.google.android.gms.measurement.internal;

import android.content.ComponentName;
import android.os.SystemClock;

public class zzjb {
    public final MeasurementHost zzx;
    private zzdz service;
    public long lastUsed;

    public zzjb(MeasurementHost host, zzdz service) {
        this.zzx = host;
        this.service = service;
    }

    public static zzdz zzM(zzjb client) {
        return client.service;
    }

    public static void zzN(zzjb client) {
        client.lastUsed = SystemClock.elapsedRealtime();
    }

    public static void zzJ(zzjb client, ComponentName name) {
        client.service = null;
    }
}

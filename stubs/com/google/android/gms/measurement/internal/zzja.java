// Stand-in for the measurement service connection of play-services-measurement (app-shrunk to
// zzja): the client (zza) it connects.
package com.google.android.gms.measurement.internal;

public class zzja {
    public final zzjb zza;

    public zzja(zzjb client) {
        this.zza = client;
    }
}

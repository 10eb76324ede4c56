// Stand-in for the screen info of play-services-measurement (app-shrunk to zzhu): zza the screen
// name, zzb the screen class, zzc the screen id.
package com.google.android.gms.measurement.internal;

public final class zzhu {
    public final String zza;
    public final String zzb;
    public final long zzc;

    public zzhu(String name, String screenClass, long id) {
        this.zza = name;
        this.zzb = screenClass;
        this.zzc = id;
    }
}

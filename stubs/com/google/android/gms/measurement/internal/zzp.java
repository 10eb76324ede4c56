// Stand-in for AppMetadata of play-services-measurement (app-shrunk to zzp; not public in any
// served version): what the app tells the measurement worker about itself.
package com.google.android.gms.measurement.internal;

public final class zzp {
    // the app's package name
    public final String zza;

    public zzp(String packageName) {
        this.zza = packageName;
    }
}

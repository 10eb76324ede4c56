// Stand-in for the measurement logger of play-services-measurement (unnamed in the app's code: the
// type of the host's zzat()); zzb() is its error level, which writes to the Android log.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public final class MeasurementLog {
    private final Level error = new Level();

    public Level zzb() {
        return error;
    }

    public static final class Level {
        public void zza(String message) {
            Log.e("FA", message);
        }

        public void zzb(String message, Object arg) {
            Log.e("FA", message + ": " + arg);
        }
    }
}

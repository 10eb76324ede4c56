// Stand-in for protobuf-lite's Internal.checkNotNull as shrunk into play-services-measurement-base
// (zzia.zza).
package com.google.android.gms.internal.measurement;

public final class zzia {
    private zzia() {
    }

    public static <T> T zza(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}

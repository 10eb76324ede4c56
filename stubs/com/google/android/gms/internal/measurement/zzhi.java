// Stand-in for protobuf-lite's FieldSet.FieldDescriptorLite as shrunk into
// play-services-measurement-base (zzhi): zza the field number, zzb its wire type, zzc repeated.
package com.google.android.gms.internal.measurement;

public interface zzhi<T extends zzhi<T>> extends Comparable<T> {
    int zza();

    zzko zzb();

    boolean zzc();
}

// Stand-in for protobuf-lite's MessageLite as shrunk into play-services-measurement-base (zzix):
// a value type of MESSAGE fields.
package com.google.android.gms.internal.measurement;

public interface zzix {
}

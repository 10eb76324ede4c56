// Stand-in for protobuf-lite's Internal.EnumLite as shrunk into play-services-measurement-base
// (zzhu): a value type of ENUM fields.
package com.google.android.gms.internal.measurement;

public interface zzhu {
}

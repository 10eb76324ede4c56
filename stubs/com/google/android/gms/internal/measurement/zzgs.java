// Stand-in for protobuf-lite's ByteString as shrunk into play-services-measurement-base (zzgs):
// a value type of BYTE_STRING fields.
package com.google.android.gms.internal.measurement;

public abstract class zzgs {
}

// Stand-in for protobuf-lite's LazyField as shrunk into play-services-measurement-base (zzie): a
// MESSAGE field value that is parsed when first read.
package com.google.android.gms.internal.measurement;

public class zzie {
}

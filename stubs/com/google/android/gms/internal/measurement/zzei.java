// Stand-in for the Gservices text patterns of play-services-measurement-base (app-shrunk to zzei):
// zzc matches text read as true, zzd text read as false.
package com.google.android.gms.internal.measurement;

import java.util.regex.Pattern;

public final class zzei {
    public static final Pattern zzc = Pattern.compile("^(1|true|t|on|yes|y)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern zzd = Pattern.compile("^(0|false|f|off|no|n)$", Pattern.CASE_INSENSITIVE);

    private zzei() {
    }
}

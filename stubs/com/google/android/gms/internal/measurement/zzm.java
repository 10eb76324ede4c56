// Stand-in for the result receiver of play-services-measurement-base (app-shrunk to zzm): the
// measurement service answers a call with a Bundle, or null when the call failed.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public abstract class zzm {
    public abstract void zzb(Bundle bundle);
}

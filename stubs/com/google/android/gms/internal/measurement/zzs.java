// Stand-in for the result receiver of play-services-measurement-base (app-shrunk to zzs): the
// measurement host answers it with a Bundle.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public abstract class zzs {
    public abstract void zzb(Bundle bundle);
}

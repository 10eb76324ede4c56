/*
 * Turns a stored error code and an optional Bundle into a ConnectionResult for the subclass hook
 * zzb, but first lets the subclass try to finish a successful connection through zza(). The client
 * goes to the superclass with Boolean.TRUE and is also kept here, so every failure path can
 * disconnect it before reporting. zzc does nothing.
 */
package app.connection;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.zzc;

public abstract class ConnectionResultHandler extends zzc {
    public final BaseGmsClient client;
    public final int errorCode;
    public final Bundle extras;

    public ConnectionResultHandler(BaseGmsClient client, int errorCode, Bundle extras) {
        super(client, Boolean.TRUE);
        this.client = client;
        this.errorCode = errorCode;
        this.extras = extras;
    }

    public abstract boolean zza();

    public abstract void zzb(ConnectionResult connectionResult);

    @Override
    public final void zzc() {
    }

    @Override
    public final void zza(Object obj) {
        // The argument obj is not read. Only the stored errorCode and extras decide the outcome.
        PendingIntent pendingIntent = null;
        // If zza returns false after a success, the client is moved to state 1 and an internal
        // error is reported.
        if (this.errorCode == ConnectionResult.SUCCESS) {
            if (zza()) {
                return;
            }
            this.client.disconnect();
            zzb(new ConnectionResult(ConnectionResult.INTERNAL_ERROR, null));
            return;
        }
        this.client.disconnect();
        // The pending intent is looked up only when extras exist. A null Bundle therefore yields a
        // result with a null pending intent.
        if (this.extras != null) {
            pendingIntent = this.extras.getParcelable("pendingIntent");
        }
        zzb(new ConnectionResult(this.errorCode, pendingIntent));
    }
}

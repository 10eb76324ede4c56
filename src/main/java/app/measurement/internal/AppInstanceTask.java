/*
 * Sends one of three app-instance queries to the object returned by zzbr.zzR(service), and the
 * answer is delivered through the receiver. The kind field is fixed at construction and picks the
 * query in execute() and the branch in fail(), so the two switches must stay in step.
 */
package app.measurement.internal;

import com.google.android.gms.internal.measurement.zzbr;
import com.google.android.gms.internal.measurement.zzm;

public final class AppInstanceTask extends BaseTask {
    public final zzbr service;
    public final zzm receiver;
    // 0: cached app instance id, 1: current screen name, otherwise: app instance id
    public final int kind;

    public AppInstanceTask(zzbr service, zzm receiver, int kind) {
        super(service, true);
        this.kind = kind;
        this.service = service;
        this.receiver = receiver;
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 0:
                zzbr.zzR(this.service).getCachedAppInstanceId(receiver);
                break;
            case 1:
                zzbr.zzR(this.service).getCurrentScreenName(receiver);
                break;
            default:
               zzbr.zzR(service).getAppInstanceId(receiver);
                break;
        }
    }

    @Override
    public final void fail() {
        switch (this.kind) {
            case 0:
                this.receiver.zzb(null);
                break;
            case 1:
                this.receiver.zzb(null);
                break;
            default:
               receiver.zzb(null);
                break;
        }
    }

}

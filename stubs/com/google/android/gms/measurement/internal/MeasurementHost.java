// Stand-in for the measurement host of play-services-measurement (unnamed in the app's code: the
// type of AppMeasurementDynamiteService.zza and zzjb.zzx). It gives the logger (zzat) and the
// context (zzaw), answers a receiver with the app instance id (zzy().zzx) and takes the event
// interceptor (zzk().zzI).
package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzs;

public class MeasurementHost {
    private final Context context;
    private final String appInstanceId;
    private final MeasurementLog log = new MeasurementLog();
    public EventInterceptorAdapter eventInterceptor;

    public MeasurementHost(Context context, String appInstanceId) {
        this.context = context;
        this.appInstanceId = appInstanceId;
    }

    public MeasurementLog zzat() {
        return log;
    }

    public Context zzaw() {
        return context;
    }

    public MeasurementHost zzy() {
        return this;
    }

    public MeasurementHost zzk() {
        return this;
    }

    public void zzx(zzs receiver) {
        Bundle bundle = new Bundle();
        bundle.putString("r", appInstanceId);
        receiver.zzb(bundle);
    }

    public void zzI(EventInterceptorAdapter interceptor) {
        eventInterceptor = interceptor;
    }
}

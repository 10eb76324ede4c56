// Stand-in for AppMeasurementDynamiteService of play-services-measurement-sdk (its host field zza
// is package-private there): the service and the host its calls run on.
package com.google.android.gms.measurement.internal;

public class AppMeasurementDynamiteService {
    public MeasurementHost zza;

    public AppMeasurementDynamiteService(MeasurementHost host) {
        this.zza = host;
    }
}

// Stand-in for the measurement service implementation of play-services-measurement (app-shrunk to
// zzgd; its accessor is package-private in every served version): it runs calls on its worker.
package com.google.android.gms.measurement.internal;

public class zzgd {
    private final zzkd worker;

    public zzgd(zzkd worker) {
        this.worker = worker;
    }

    public static zzkd zzw(zzgd service) {
        return service.worker;
    }
}

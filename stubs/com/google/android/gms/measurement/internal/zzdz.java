// Stand-in for IMeasurementService of play-services-measurement (app-shrunk to zzdz): zzk sends the
// current screen (id, name, class) of a package to the service.
package com.google.android.gms.measurement.internal;

import android.os.RemoteException;

public interface zzdz {
    void zzk(long screenId, String screenName, String screenClass, String packageName) throws RemoteException;
}

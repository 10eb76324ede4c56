// Stand-in for the measurement SDK implementation of play-services-measurement-sdk-api (app-shrunk
// to zzbr; its accessor zzR and the service calls are package-private in every served version).
// It hands its tasks the measurement service it was built with.
package com.google.android.gms.internal.measurement;

import com.google.android.gms.dynamic.IObjectWrapper;

public class zzbr {
    private final Service service;

    public zzbr(Service service) {
        this.service = service;
    }

    public static Service zzR(zzbr sdk) {
        return sdk.service;
    }

    /** The measurement service; each call answers its receiver. */
    public interface Service {
        void getCachedAppInstanceId(zzm receiver);

        void getCurrentScreenName(zzm receiver);

        void getAppInstanceId(zzm receiver);

        void getUserProperties(String origin, String prefix, boolean includeInternal, zzm receiver);

        void setUserProperty(String origin, String name, IObjectWrapper value, boolean includeInternal, long timestamp);
    }
}

// Stand-in for the event-interceptor adapter of play-services-measurement-sdk (no served version
// names it publicly): the interceptor that AppMeasurementDynamiteService hands to its host
// (zzk().zzI).
package com.google.android.gms.measurement.internal;

public class EventInterceptorAdapter {
}

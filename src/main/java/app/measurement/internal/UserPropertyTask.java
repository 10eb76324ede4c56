/*
 * Reads or writes user properties on the object returned by zzbr.zzR(service). The constructor
 * taking a zzm sets kind 0: a read whose results go to that receiver. The other constructor sets
 * kind 1: a write of the value wrapped by ObjectWrapper and stamped with the timestamp inherited
 * from BaseTask. The value field therefore holds a receiver or a property value depending on kind.
 */
package app.measurement.internal;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.measurement.zzbr;
import com.google.android.gms.internal.measurement.zzm;

public final class UserPropertyTask extends BaseTask {
    public final  zzbr service;

    public final String name;

    public final String key;

    // a zzm receiver when reading user properties, the property value when setting one
    public final Object value;

    public final boolean includeInternal;

    // 0: get user properties, otherwise: set a user property
    public final int kind;

    public UserPropertyTask(zzbr service, String name, String key, Object value, boolean includeInternal) {
        super(service, true);
        this.kind = 1;
        this.service = service;
        this.name = name;
        this.key = key;
        this.value = value;
        this.includeInternal = includeInternal;
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 0:
                zzbr.zzR(service).getUserProperties(name, key, includeInternal, (zzm) value);
                break;
            default:
                zzbr.zzR(service).setUserProperty(name, key, ObjectWrapper.wrap(value), includeInternal, timestamp);
                break;
        }
    }

    @Override
    public void fail() {
        // Only a read has a receiver, so only kind 0 is answered with null; a failed write signals
        // nothing.
        switch (this.kind) {
            case 0:
                ((zzm) this.value).zzb(null);
                break;
        }
    }
    /**
     * This constructor assigns the same fields as the other in a different order. It sets kind 0,
     * so value must be the zzm receiver that execute() and fail() cast it to.
     */
    public UserPropertyTask(zzbr service, String name, String key, boolean includeInternal, zzm value) {
        super(service, true);
        this.kind = 0;
        this.service = service;

        this.name = name;

        this.key = key;

        this.includeInternal = includeInternal;

        this.value = value;
    }

}

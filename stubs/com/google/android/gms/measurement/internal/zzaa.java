// Stand-in for the conditional user property parcel of play-services-measurement (app-shrunk to
// zzaa; not public in any served version): zzc is the user property, whose value zza() is null
// when the property is to be cleared.
package com.google.android.gms.measurement.internal;

public final class zzaa {
    public final Property zzc;

    public zzaa(String name, Object value) {
        this.zzc = new Property(name, value);
    }

    public static final class Property {
        public final String name;
        private final Object value;

        Property(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        public Object zza() {
            return value;
        }
    }
}

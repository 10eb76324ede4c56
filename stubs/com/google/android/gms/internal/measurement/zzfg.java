// Stand-in for PhenotypeFlag of play-services-measurement-base (app-shrunk to zzfg; its
// constructor and parser are package-private in every served version): a named flag whose
// subclasses parse the flag's text with zza.
package com.google.android.gms.internal.measurement;

public abstract class zzfg<T> {
    private final String name;

    protected zzfg(zzfe factory, String name, T defaultValue, boolean allowNull, Object unused) {
        this.name = name;
    }

    public abstract T zza(Object value);

    public final String zzd() {
        return name;
    }
}

// Stand-in for the PhenotypeFlag factory of play-services-measurement-base (app-shrunk to zzfe),
// which the flags are made with; the flags read nothing from it here.
package com.google.android.gms.internal.measurement;

public class zzfe {
}

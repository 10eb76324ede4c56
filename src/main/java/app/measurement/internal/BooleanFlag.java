/*
 * Turns a flag's raw value into its typed value for zzfg. Kind 0 accepts text matching zzei.zzc as
 * true and text matching zzei.zzd as false; any other text is logged under the tag "PhenotypeFlag"
 * and yields null. Kind 1 returns the value unchanged. The kind is set by whichever constructor is
 * used, which depends on whether the default value is a Boolean or a String.
 */
package app.measurement.internal;

import android.util.Log;

import com.google.android.gms.internal.measurement.zzei;
import com.google.android.gms.internal.measurement.zzfe;
import com.google.android.gms.internal.measurement.zzfg;

public final class BooleanFlag extends zzfg {
      // 0: boolean flag parsed from text, 1: string flag returned as is
      public final int kind;

     public BooleanFlag(zzfe factory, String name, Boolean defaultValue) {
        super(factory, name, defaultValue, true, null);
        this.kind = 0;
    }

     public BooleanFlag(zzfe factory, String name, String defaultValue) {
        super(factory, name, defaultValue, true, null);
        this.kind = 1;
    }

    @Override
    public final Object zza(Object obj) {
        switch (this.kind) {
            case 0:
                if (zzei.zzc.matcher((CharSequence) obj).matches()) {
                    return Boolean.valueOf(true);
                }
                if (zzei.zzd.matcher((CharSequence) obj).matches()) {
                    return Boolean.valueOf(false);
                }
                String flagName = super.zzd();
                String value = (String) obj;
                // The capacity is 28 for the fixed text plus the name and value lengths. The
                // prefix "Invalid boolean value for " is 26 characters and ": " is 2. For example,
                // name "abc" and value "maybe" give 28 + 3 + 5 = 36. A null name counts as the 4
                // characters of "null".
                StringBuilder stringBuilder = new StringBuilder((String.valueOf(flagName).length() + 28) + value.length());
                stringBuilder.append("Invalid boolean value for ");
                stringBuilder.append(flagName);
                stringBuilder.append(": ");
                stringBuilder.append(value);
                Log.e("PhenotypeFlag", stringBuilder.toString());
                return null;
            // Kind 1 reaches this branch and falls out of the switch to return obj untouched.
            default:
        }
        return obj;
    }
}

/*
 * Parses a flag's text value as a decimal long. Text that fails to parse is logged under the tag
 * "PhenotypeFlag" and yields null.
 */
package app.measurement.internal;

import android.util.Log;

import com.google.android.gms.internal.measurement.zzfe;
import com.google.android.gms.internal.measurement.zzfg;

public final class LongFlag extends zzfg {
    public LongFlag(zzfe factory, String name, Long defaultValue) {
        super(factory, name, defaultValue, true, null);
    }

    @Override
    public final Object zza(Object obj) {
        String flagName;
        String value = (String) obj;
        try {
            return Long.valueOf(Long.parseLong(value));
        } catch (NumberFormatException e) {
            flagName = super.zzd();
            int nameLength = String.valueOf(flagName).length();
            int valueLength = value.length();
            // The capacity is 25 for the fixed text plus the name and value lengths. "Invalid long
            // value for " is 23 characters and ": " is 2. For example, name "x" and value "12a"
            // give 25 + 1 + 3 = 29.
            StringBuilder message = new StringBuilder(((nameLength + 25) + valueLength));
            message.append("Invalid long value for ");
            message.append(flagName);
            message.append(": ");
            message.append(value);
            Log.e("PhenotypeFlag", message.toString());
            return null;
        }
    }
}

/*
 * Extends the two-tier field map so that makeImmutable first walks every entry, list then
 * overflow, and replaces the value with an unmodifiable view of the list when the key's zzc() is
 * true, before freezing the map itself.
 */
package app.measurement.internal;

import com.google.android.gms.internal.measurement.zzhi;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The field map of a FieldSet: making it immutable also freezes the lists of repeated fields.
 */
public class SmallSortedMap<K extends zzhi<K>, V> extends AbstractFieldMap<K, V> {
    public SmallSortedMap(int arraySize) {
        super(arraySize);
    }

    @Override
    public void makeImmutable() {
        if (!isImmutable) {
            for (int i = 0; i < arrayEntryCount(); i++) {
                freeze(arrayEntryAt(i));
            }
            for (Map.Entry<K, V> entry : overflowEntries.entrySet()) {
                freeze(entry);
            }
        }
        // Called last because the values must be replaced while the entries still accept setValue.
        super.makeImmutable();
    }

    private static <K extends zzhi<K>, V> void freeze(Map.Entry<K, V> entry) {
        if (entry.getKey().zzc()) {
            entry.setValue((V) Collections.unmodifiableList((List) entry.getValue()));
        }
    }
}

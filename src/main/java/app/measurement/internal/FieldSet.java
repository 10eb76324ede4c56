/*
 * Holds the values of protocol-message fields, keyed by field descriptor. Each value's Java class
 * is checked against the descriptor's field type before it is stored. setField is where values
 * enter the map: a repeated field's List is copied and checked element by element, and storing a
 * zzie value sets hasLazyValue. clone replays both the array entries and the overflow entries
 * through setField to build a mutable copy. Equality and hash code depend only on the map.
 */
package app.measurement.internal;

import com.google.android.gms.internal.measurement.zzgs;
import com.google.android.gms.internal.measurement.zzhi;
import com.google.android.gms.internal.measurement.zzhu;
import com.google.android.gms.internal.measurement.zzia;
import com.google.android.gms.internal.measurement.zzie;
import com.google.android.gms.internal.measurement.zzix;
import com.google.android.gms.internal.measurement.zzko;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FieldSet<T extends zzhi<T>> {
    public static final int NONE = 0;
    public final AbstractFieldMap<T, Object> fields;
    /**
     * Set to true whenever a zzie value is stored. It is never reset here.
     */
    public boolean hasLazyValue;
    public boolean immutable;

    static {
        new FieldSet<>(true);
    }

    public FieldSet() {
        this.fields = new SmallSortedMap(16);
    }

    /**
     * Builds an empty set with a size-0 map and freezes it at once.
     */
    public FieldSet(boolean unused) {
        this.fields = new SmallSortedMap(0);
        makeImmutable();
    }

    @Override
    public final Object clone() {
        // Copying through setField re-checks every value and copies each repeated field's list, so
        // the clone does not share list objects with this set.
        FieldSet fieldSet = new FieldSet();
        for (int i = 0; i < this.fields.arrayEntryCount(); i++) {
            Map.Entry<T, Object> entry = this.fields.arrayEntryAt(i);
            fieldSet.setField(entry.getKey(), entry.getValue());
        }
        // entries beyond the array part live in the overflow map
        Iterable<? extends Map.Entry> iterable = this.fields.overflowEntries.isEmpty() ? MapUtils.EMPTY_ITERABLE : this.fields.overflowEntries.entrySet();
        for (Map.Entry entry : iterable) {
            fieldSet.setField((zzhi) entry.getKey(), entry.getValue());
        }
        fieldSet.hasLazyValue = this.hasLazyValue;
        return fieldSet;
    }

    /**
     * The flag guard means the map's makeImmutable is called at most once.
     */
    private final void makeImmutable() {
        if (!this.immutable) {
            this.fields.makeImmutable();
            this.immutable = true;
        }
    }

    /**
     * Accepts a value only if its class fits the descriptor's Java type. For example, BYTE_STRING
     * takes zzgs or byte[], ENUM takes Integer or zzhu, and MESSAGE takes zzix or zzie. A
     * mismatch, or a type not listed, throws an exception naming the field number, the expected
     * type and the actual class.
     */
    public static final void checkFieldValue(zzhi descriptor, Object value) {
        boolean valid;
        zzko fieldType = descriptor.zzb();
        zzia.zza(value);
        switch (fieldType.zza()) {
            case INT:
                valid = value instanceof Integer;
                break;
            case LONG:
                valid = value instanceof Long;
                break;
            case FLOAT:
                valid = value instanceof Float;
                break;
            case DOUBLE:
                valid = value instanceof Double;
                break;
            case BOOLEAN:
                valid = value instanceof Boolean;
                break;
            case STRING:
                valid = value instanceof String;
                break;
            case BYTE_STRING:
                valid = (value instanceof zzgs) || (value instanceof byte[]);
                break;
            case ENUM:
                if ((value instanceof Integer) || (value instanceof zzhu)) {
                    valid = true;
                } else {
                    valid = false;
                }
                break;
            case MESSAGE:
                if ((value instanceof zzix) || (value instanceof zzie)) {
                    valid = true;
                } else {
                    valid = false;
                }
                break;
            // Any field type not listed above is rejected.
            default:
                valid = false;
                break;
        }
        if (!valid) {
            throw new IllegalArgumentException(String.format("Wrong object type used with protocol message reflection.\nField number: %d, field java type: %s, value type: %s\n", new Object[]{Integer.valueOf(descriptor.zza()), descriptor.zzb().zza(), value.getClass().getName()}));
        }
    }

    public final void setField(T descriptor, Object value) {
        // When the descriptor's zzc() is true, the value must be a List; anything else is rejected
        // before being stored.
        if (descriptor.zzc()) {
            if (value instanceof List) {
                // Copying first keeps later changes to the caller's list out of the set. Because
                // every element is checked before the put, one bad element throws and nothing is
                // stored.
                List list = new ArrayList();
                list.addAll((List) value);
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    checkFieldValue(descriptor, list.get(i));
                }
                value = list;
            } else {
                throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
            }
        } else {
            checkFieldValue(descriptor, value);
        }
        // A copied list is an ArrayList, so only a single value can set hasLazyValue.
        if (value instanceof zzie) {
            this.hasLazyValue = true;
        }
        this.fields.put(descriptor, value);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        // The same instance is equal without further checks. Otherwise equality depends only on
        // the maps, so hasLazyValue and immutable are ignored.
        if (this != obj) {
            if (!(obj instanceof FieldSet)) {
                equal = false;
            } else if (!this.fields.equals(((FieldSet) obj).fields)) {
                equal = false;
            }
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        return this.fields.hashCode();
    }
}

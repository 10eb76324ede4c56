/*
 * Stores entries sorted by key in two tiers: a binary-searched list holding at most maxArraySize
 * of the smallest keys, and a TreeMap for the rest, created on first overflow. put finds the slot
 * by binary search, replaces the value when the key matches, and otherwise inserts, pushing the
 * list's last entry into the overflow when the list is full. Because the list only grows and fills
 * before anything overflows, every list key sorts before every overflow key, so entrySet reads the
 * list, then the overflow, in key order.
 */
package app.measurement.internal;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A map sorted by key that keeps its first entries in a sorted array and the rest in a sorted
 * overflow map. Once made immutable, put throws.
 */
public abstract class AbstractFieldMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {
    private final int maxArraySize;
    private final List<Map.Entry<K, V>> entryList = new ArrayList<>();
    public Map<K, V> overflowEntries = Collections.emptyMap();
    public boolean isImmutable;

    protected AbstractFieldMap(int maxArraySize) {
        this.maxArraySize = maxArraySize;
    }

    public void makeImmutable() {
        if (!isImmutable) {
            overflowEntries = overflowEntries.isEmpty() ? Collections.<K, V>emptyMap() : Collections.unmodifiableMap(overflowEntries);
            isImmutable = true;
        }
    }

    public int arrayEntryCount() {
        return entryList.size();
    }

    public Map.Entry<K, V> arrayEntryAt(int index) {
        return entryList.get(index);
    }

    private void checkMutable() {
        if (isImmutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public V put(K key, V value) {
        checkMutable();
        int low = 0, high = entryList.size() - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high passes the int
            // range.
            int mid = (low + high) >>> 1;
            int cmp = key.compareTo(entryList.get(mid).getKey());
            if (cmp == 0) {
                return entryList.get(mid).setValue(value);
            }
            if (cmp < 0) {
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }
        // past the array part the entry goes to the overflow map; a full array moves its last
        // entry there to make room
        if (low >= maxArraySize) {
            // With maxArraySize 2 and keys 1 and 3 in the list, putting 5 ends with low 2 and goes
            // to the overflow; putting 2 ends with low 1, moves 3 to the overflow and inserts 2 at
            // index 1.
            return overflow().put(key, value);
        }
        if (entryList.size() == maxArraySize) {
            Map.Entry<K, V> last = entryList.remove(maxArraySize - 1);
            overflow().put(last.getKey(), last.getValue());
        }
        entryList.add(low, new FieldEntry(key, value));
        return null;
    }

    private Map<K, V> overflow() {
        if (overflowEntries.isEmpty() && !(overflowEntries instanceof TreeMap)) {
            overflowEntries = new TreeMap<>();
        }
        return overflowEntries;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                List<Map.Entry<K, V>> all = new ArrayList<>(entryList);
                all.addAll(overflowEntries.entrySet());
                return Collections.unmodifiableList(all).iterator();
            }

            @Override
            public int size() {
                return entryList.size() + overflowEntries.size();
            }
        };
    }

    private final class FieldEntry extends AbstractMap.SimpleEntry<K, V> {
        FieldEntry(K key, V value) {
            super(key, value);
        }

        @Override
        public V setValue(V value) {
            // Stops an entry handed out before makeImmutable from changing the list part
            // afterwards.
            checkMutable();
            return super.setValue(value);
        }
    }
}

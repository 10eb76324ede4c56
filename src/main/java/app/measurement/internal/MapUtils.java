package app.measurement.internal;

import java.util.Collections;

public final class MapUtils {
    // iterated in place of an empty overflow map
    public static final Iterable EMPTY_ITERABLE = Collections.emptyList();

    private MapUtils() {
    }
}

package app.tasks;

import java.util.Objects;

/**
 * What the player plays; two are equal when they name the same source.
 */
public final class PlaybackSource {
    public final Object source;

    public PlaybackSource(Object source) {
        this.source = source;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlaybackSource && Objects.equals(source, ((PlaybackSource) o).source);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(source);
    }
}

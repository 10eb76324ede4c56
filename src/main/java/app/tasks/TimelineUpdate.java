/*
 * Immutable snapshot of a timeline with the period and positions within it. PlayerController keeps
 * one as currentUpdate and compares timelines by reference.
 */
package app.tasks;

import java.util.List;

/**
 * The player's timeline with the period and positions it is at.
 */
public final class TimelineUpdate {
    public final List<?> timeline;
    public final Object periodId;
    public final long startPosition;
    public final long contentPosition;
    public final long bufferedDuration;

    public TimelineUpdate(List<?> timeline, Object periodId, long startPosition, long contentPosition, long bufferedDuration) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.startPosition = startPosition;
        this.contentPosition = contentPosition;
        this.bufferedDuration = bufferedDuration;
    }

    /**
     * Keeps the same timeline reference, so applyUpdate reports no timeline change for the result
     * unless its change reason is 0.
     */
    public TimelineUpdate withPosition(Object periodId, long startPosition, long contentPosition, long bufferedDuration) {
        return new TimelineUpdate(timeline, periodId, startPosition, contentPosition, bufferedDuration);
    }
}

package app.tasks;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player's state as PlayerHandler updates it, and the listeners it notifies.
 */
public class PlayerController extends PlayerBase {
    public final CopyOnWriteArrayList<ListenerHolder> listeners = new CopyOnWriteArrayList<>();
    public int pendingOperationAcks;
    public int maskingPeriodIndex;
    public int maskingWindowIndex;
    public long maskingPosition;
    public int pendingParameterAcks;
    public boolean hasPendingPrepare;
    public boolean hasPendingSeek;
    public TimelineUpdate currentUpdate;
    public PlaybackSource playbackSource;

    public PlayerController(TimelineUpdate initialUpdate, PlaybackSource initialSource) {
        this.currentUpdate = initialUpdate;
        this.playbackSource = initialSource;
    }

    public void addListener(EventListener listener) {
        listeners.add(new ListenerHolder(listener));
    }

    /**
     * Stores the update and tells the listeners what changed: the timeline (always after a
     * prepare, reason 0), a position discontinuity, a processed seek.
     */
    public void applyUpdate(TimelineUpdate update, boolean positionDiscontinuity, int discontinuityReason, int changeReason, boolean seekPending) {
        TimelineUpdate previous = currentUpdate;
        currentUpdate = update;
        notifyListeners(listener -> {
            if (previous.timeline != update.timeline || changeReason == 0) {
                listener.onTimelineChanged(update.timeline, changeReason);
            }
            if (positionDiscontinuity) {
                listener.onPositionDiscontinuity(discontinuityReason);
            }
            if (seekPending) {
                listener.onSeekProcessed();
            }
        });
    }

    /** Runs the notification on a snapshot of the listeners. */
    public void notifyListeners(PlayerListener invocation) {
        new TaskRunnable(new CopyOnWriteArrayList<>(listeners), invocation).run();
    }

    public static void invokeAll(CopyOnWriteArrayList<ListenerHolder> listeners, PlayerListener invocation) {
        for (ListenerHolder holder : listeners) {
            holder.invoke(invocation);
        }
    }
}

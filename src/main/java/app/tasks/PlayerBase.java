package app.tasks;

import java.util.List;

/**
 * Base of the player: the listeners it notifies and the notifications it runs on them.
 */
public abstract class PlayerBase {

    public interface EventListener {
        void onTimelineChanged(List<?> timeline, int reason);

        void onPositionDiscontinuity(int reason);

        void onSeekProcessed();

        void onPlaybackSourceChanged(PlaybackSource source);
    }

    /** One notification, run on each listener. */
    public interface PlayerListener {
        void invokeListener(EventListener listener);
    }

    public static final class ListenerHolder {
        public final EventListener listener;

        public ListenerHolder(EventListener listener) {
            this.listener = listener;
        }

        public void invoke(PlayerListener invocation) {
            invocation.invokeListener(listener);
        }
    }
}

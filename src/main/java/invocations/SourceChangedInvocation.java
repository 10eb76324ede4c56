/*
 * Notification that notifyListeners can run on each listener to report a new PlaybackSource.
 */
package invocations;

import app.tasks.PlaybackSource;
import app.tasks.PlayerBase;

/**
 * Tells a listener the player's source changed.
 */
public final class SourceChangedInvocation implements PlayerBase.PlayerListener {
    public final PlaybackSource source;

    public SourceChangedInvocation(PlaybackSource source) {
        this.source = source;
    }

    @Override
    public void invokeListener(PlayerBase.EventListener listener) {
        // Every listener receives the same source object held in this invocation.
        listener.onPlaybackSourceChanged(source);
    }
}

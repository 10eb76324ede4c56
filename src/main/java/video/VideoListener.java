package video;

import android.view.Surface;

import playback.PlaybackState;

public interface VideoListener {
    void onPlaybackState(PlaybackState state);

    void onSurface(Surface surface);

    /**
     * Passes what the video output reports on to its listener.
     */
    class SurfaceHolderSink {
        public final VideoListener listener;

        public SurfaceHolderSink(VideoListener listener) {
            this.listener = listener;
        }
    }
}

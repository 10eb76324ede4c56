/*
 * Starts a MediaPlayer once it is prepared, then starts a timer on the object that created the
 * listener. The constructor overload sets kind: 0 for a MediaPlayerService, whose pauseTimer is
 * started, and 1 for a SettingsFragment, whose previewTimer is started. Playback always starts
 * before the timer.
 */
package app.tasks;

import android.media.MediaPlayer;

import com.evtefen.misalarmas.servicios.MediaPlayerService;
import com.evtefen.misalarmas.ui.settings.SettingsFragment;

import java.util.Objects;

public final class PlaybackStartListener implements MediaPlayer.OnPreparedListener {
    public final int kind;
    public final Object target;

    public PlaybackStartListener(MediaPlayerService target) {
        this.kind = 0;
        this.target = target;
    }

    public PlaybackStartListener(SettingsFragment target) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                MediaPlayerService service = (MediaPlayerService) this.target;
                // A null target throws NullPointerException here, before playback starts.
                Objects.requireNonNull(service);
                mediaPlayer.start();
                service.pauseTimer.start();
                return;
            default:
                SettingsFragment fragment = (SettingsFragment) this.target;
                Objects.requireNonNull(fragment);
                mediaPlayer.start();
                fragment.previewTimer.start();
                return;
        }
    }
}

/*
 * Builds MediaPlayerService under Robolectric with an intent carrying a sound name, its path, the
 * isInmediate flag and volume 100, binds it by calling onBind directly, idles the main looper, and
 * then inspects the shadow of the service's player field. A second service, created without an
 * intent and bound with the Silencio extras, must leave its player idle.
 */
package com.evtefen.misalarmas.servicios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The sound service as the ringing screen binds it: the chosen sound plays, silence plays nothing. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPlayerTest {

    @Test
    public void boundServicePlaysTheCachedSoundAndSilencePlaysNothing() {
        // Every data source is given a 60000 ms duration and no preparation delay, so the shadow
        // player can prepare and start whatever source the service sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        File sound = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sounds/gallo.mp3");

        Intent intent = player("gallo.mp3", "content://x/gallo.mp3");
        // Only create() runs here; onBind is called by hand with the same intent, the way a bound
        // client reaches the service.
        ServiceController<MediaPlayerService> bound = Robolectric.buildService(MediaPlayerService.class, intent).create();
        MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) bound.get().onBind(intent);
        MediaPlayerService service = binder.getService();
        assertSame(bound.get(), service);
        // Idle the main looper so anything queued on it by binding runs before the player is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected source is the file under sounds/ in the app's files directory named by
        // sonidoAlarma, not the content URI passed as sonidoAlarmaPath.
        assertEquals(DataSource.toDataSource(sound.getPath()), shadowOf(service.player).getDataSource());
        assertTrue(service.player.isPlaying());
        assertEquals(1f, shadowOf(service.player).getLeftVolume(), 0f);   // the full volume of the settings
        bound.destroy();

        // Created with no start intent, so only the extras given to onBind decide what this
        // instance does.
        MediaPlayerService silent = Robolectric.buildService(MediaPlayerService.class).create().get();
        silent.onBind(player("Silencio", "###000###"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(silent.player.isPlaying());
    }

    /**
     * Extras the service reads when bound; volume 100 is what the first check expects to see as a
     * left volume of exactly 1.
     */
    private static Intent player(String name, String path) {
        return new Intent(RuntimeEnvironment.getApplication(), MediaPlayerService.class)
                .putExtra("sonidoAlarma", name)
                .putExtra("sonidoAlarmaPath", path)
                .putExtra("isInmediate", true)
                .putExtra("sonidoVolume", 100);
    }
}

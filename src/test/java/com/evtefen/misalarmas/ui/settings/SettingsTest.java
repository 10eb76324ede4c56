/*
 * Covers the settings screen opened from MainActivity's drawer, and ActualizaCumpleActivity, which
 * leaving that screen starts. Tests read summaries, enabled states and stored values in the
 * default shared preferences. Robolectric's ShadowMediaPlayer sets how the alarm tone loads and
 * how long it lasts. The last test runs the resync activity directly on birthdays inserted for it
 * and polls until it finishes, then checks stored times, group numbers and scheduled alarms.
 */
package com.evtefen.misalarmas.ui.settings;

import static com.evtefen.misalarmas.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;

import app.alarm.AlarmDbAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;

/** The settings screen as the drawer opens it, and the birthday re-sync it starts on the way out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void start() {
        activity = main();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Every test begins on the settings screen, opened from the drawer.
        drawer(activity, R.id.nav_settings);
    }

    @Test
    public void preferencesShowTheirValuesAndTheBirthdayHourStartsTheResyncOnBack() {
        SettingsFragment settings = shown(activity);
        // At start the tone summary is the default label, birthday volume is 100%, the wait limit
        // is disabled and horaBirthday is 720, which the picker shows as hour 12.
        assertEquals(activity.getString(R.string.sonido_defecto), settings.findPreference("sonidoAlarma").getSummary());
        assertEquals("100%", settings.findPreference("volumeBirthday").getSummary());
        assertFalse(settings.findPreference("maxNoInmediateBirthday").isEnabled());
        assertEquals(720, prefs.getInt("horaBirthday", 0));

        // The dialog is found by its TimePreference tag. Picking 7:30 stores 7 * 60 + 30 = 450,
        // and the summary uses the device's time format.
        clickPreference(settings, "horaBirthday");
        TimePreferenceDialog dialog = (TimePreferenceDialog) settings.getParentFragmentManager().findFragmentByTag("TimePreference");
        TimePicker picker = dialog.getDialog().findViewById(R.id.edit);
        assertEquals(12, picker.getHour());
        picker.setHour(7);
        picker.setMinute(30);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(450, prefs.getInt("horaBirthday", 0));
        assertEquals(android.text.format.DateFormat.getTimeFormat(activity).format(time(7, 30)),
                settings.findPreference("horaBirthday").getSummary());

        // Going back from settings starts ActualizaCumpleActivity.
        activity.onBackPressed();
        assertStarted(ActualizaCumpleActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nonImmediateBirthdaysEnableTheWaitLimitAndVolumeChangesArePreviewedForFiveSeconds() {
        // Every source reports a 60-second length, so the tone stopping within the six seconds
        // below comes from the preview limit, not the tone ending.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SettingsFragment settings = shown(activity);
        // Turning immediate birthdays off stores false and enables maxNoInmediateBirthday.
        clickPreference(settings, "isInmediateBirthday");
        assertFalse(prefs.getBoolean("isInmediateBirthday", true));
        assertTrue(settings.findPreference("maxNoInmediateBirthday").isEnabled());

        // The seek bar stores its value like this when the user lets go of it.
        ((SeekBarPreference) settings.findPreference("volumeAlarma")).setValue(60);
        idle();
        assertEquals("60%", settings.findPreference("volumeAlarma").getSummary());
        // The fragment's own player plays the preview; after six seconds of main-looper time it
        // has stopped.
        MediaPlayer player = settings.mediaPlayer;
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(player.isPlaying());

        activity.onBackPressed();
        assertStarted(ActualizaCumpleActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aToneThatCannotBeSetIsNotKeptAndFullVolumeIsFullGain() {
        // setDataSource on the default alarm tone now throws, so after a volume change the
        // fragment keeps no player.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Settings.System.DEFAULT_ALARM_ALERT_URI),
                new IOException("no tone"));
        SettingsFragment settings = shown(activity);
        SeekBarPreference volume = settings.findPreference("volumeAlarma");
        volume.setValue(60);
        idle();
        assertNull(settings.mediaPlayer);

        // Once the exception is cleared, a value of 100 plays at a left volume of exactly 1.0.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        volume.setValue(100);
        idle();
        assertTrue(settings.mediaPlayer.isPlaying());
        assertEquals(1f, shadowOf(settings.mediaPlayer).getLeftVolume(), 0f);
    }

    @Test
    public void resyncMovesGroupedBirthdaysToTheNewHourAndFinishes() throws Exception {
        // Three March birthdays at 9:00, with Ana and Eva on the 9th and Luis on the 10th; the new
        // hour is 450, that is 7:30, with grouping on.
        long ana = birthday("Ana", 1990, 9);
        long eva = birthday("Eva", 1992, 9);
        long luis = birthday("Luis", 1985, 10);
        prefs.edit().putInt("horaBirthday", 450).putBoolean("isGroupBirthday", true).commit();

        // setup brings the activity to resumed; the pause and resume that follow must keep the
        // same dbHelper.
        ActivityController<ActualizaCumpleActivity> controller = Robolectric.buildActivity(ActualizaCumpleActivity.class).setup();
        ActualizaCumpleActivity resync = controller.get();
        // Screen off and on again: the running sync goes on, no second one starts
        AlarmDbAdapter db = resync.dbHelper;
        controller.pause().resume();
        assertSame(db, resync.dbHelper);
        ProgressBar progress = resync.findViewById(R.id.progressBar3);
        assertEquals(3 * 3 + 1, progress.getMax());
        // Up to 100 rounds of 50 ms sleep and a main-looper drain, about five seconds, give the
        // sync time to finish; the bar must then be full.
        for (int i = 0; i < 100 && !resync.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(resync.isFinishing());
        assertEquals(progress.getMax(), progress.getProgress());

        // All three rows now read 7:30, and the two on the same day share a grupoBirthday value
        // that Luis does not have.
        for (long id : new long[]{ana, eva, luis}) {
            assertEquals("7", value(activity, id, "hora"));
            assertEquals("30", value(activity, id, "minutos"));
        }
        long group = number(activity, ana, "grupoBirthday");
        assertEquals(group, number(activity, eva, "grupoBirthday"));
        assertNotEquals(group, number(activity, luis, "grupoBirthday"));
        // One broadcast for the shared day at 7:30, one for the other birthday.
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        // Exactly two alarms remain, one per birthday day, and the next fires at 7:30.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }

    /**
     * Zeroing milliseconds fixes the birth time at 9:00:00.000 on the given March day.
     */
    private long birthday(String name, int year, int dayOfMonth) {
        Calendar born = Calendar.getInstance();
        born.set(year, Calendar.MARCH, dayOfMonth, 9, 0, 0);
        born.set(Calendar.MILLISECOND, 0);
        return insert(activity, 9, 0, name, 6, 4, "0000000", born.getTimeInMillis());
    }

    /**
     * Today at the given hour and minute, used only to format the expected summary.
     */
    private static java.util.Date time(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTime();
    }
}

package com.evtefen.misalarmas.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Calendar;

import app.alarm.AlarmDbAdapter;

/** The settings screen as the drawer opens it, and the birthday re-sync it starts on the way out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        idle();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        idle();
    }

    @Test
    public void preferencesShowTheirValuesAndTheBirthdayHourStartsTheResyncOnBack() {
        SettingsFragment settings = current();
        assertEquals(activity.getString(R.string.sonido_defecto), settings.findPreference("sonidoAlarma").getSummary());
        assertEquals("100%", settings.findPreference("volumeBirthday").getSummary());
        assertFalse(settings.findPreference("maxNoInmediateBirthday").isEnabled());
        assertEquals(720, prefs.getInt("horaBirthday", 0));

        click(settings, "horaBirthday");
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

        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActualizaCumpleActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void nonImmediateBirthdaysEnableTheWaitLimitAndVolumeChangesArePreviewedForFiveSeconds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SettingsFragment settings = current();
        click(settings, "isInmediateBirthday");
        assertFalse(prefs.getBoolean("isInmediateBirthday", true));
        assertTrue(settings.findPreference("maxNoInmediateBirthday").isEnabled());

        // The seek bar stores its value like this when the user lets go of it.
        ((SeekBarPreference) settings.findPreference("volumeAlarma")).setValue(60);
        idle();
        assertEquals("60%", settings.findPreference("volumeAlarma").getSummary());
        MediaPlayer player = settings.mediaPlayer;
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(player.isPlaying());

        activity.onBackPressed();
        assertEquals(ActualizaCumpleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resyncMovesGroupedBirthdaysToTheNewHourAndFinishes() throws Exception {
        long ana = birthday("Ana", 1990, 9);
        long eva = birthday("Eva", 1992, 9);
        long luis = birthday("Luis", 1985, 10);
        prefs.edit().putInt("horaBirthday", 450).putBoolean("isGroupBirthday", true).commit();

        ActualizaCumpleActivity resync = Robolectric.buildActivity(ActualizaCumpleActivity.class).setup().get();
        ProgressBar progress = resync.findViewById(R.id.progressBar3);
        assertEquals(3 * 3 + 1, progress.getMax());
        for (int i = 0; i < 100 && !resync.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(resync.isFinishing());
        assertEquals(progress.getMax(), progress.getProgress());

        AlarmDbAdapter db = new AlarmDbAdapter(activity).open();
        long group = -1;
        for (long id : new long[]{ana, eva, luis}) {
            try (Cursor row = db.getAlarm(id)) {
                assertEquals(7, row.getInt(row.getColumnIndex("hora")));
                assertEquals(30, row.getInt(row.getColumnIndex("minutos")));
                if (id != luis) {
                    if (group == -1) group = row.getLong(row.getColumnIndex("grupoBirthday"));
                    assertEquals(group, row.getLong(row.getColumnIndex("grupoBirthday")));
                } else {
                    assertNotEquals(group, row.getLong(row.getColumnIndex("grupoBirthday")));
                }
            }
        }
        db.close();
        // One broadcast for the shared day at 7:30, one for the other birthday.
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }

    private long birthday(String name, int year, int dayOfMonth) {
        Calendar born = Calendar.getInstance();
        born.set(year, Calendar.MARCH, dayOfMonth, 9, 0, 0);
        born.set(Calendar.MILLISECOND, 0);
        ContentValues values = new ContentValues();
        values.put("hora", 9);
        values.put("minutos", 0);
        values.put("mensaje", name);
        values.put("tipoAlarma", 6);
        values.put("isActiva", 1);
        values.put("periodo", 4);
        values.put("detalle_periodo", "0000000");
        values.put("fechaInicio", born.getTimeInMillis());
        values.put("fechaFin", 0L);
        values.put("sonido", activity.getString(R.string.sonido_defecto));
        values.put("sonidoPatch", "###001###");
        values.put("lastTimeInMillis", 0L);
        values.put("nextTimeInMillis", 0L);
        values.put("grupoBirthday", 0L);
        values.put("isInmediate", 1);
        values.put("isVibrate", 1);
        values.put("isDelete", 0);
        values.put("createdTmStamp", System.currentTimeMillis());
        values.put("updatedTmStamp", System.currentTimeMillis());
        AlarmDbAdapter db = new AlarmDbAdapter(activity).open();
        long id = db.database.insert("alarmas", null, values);
        db.close();
        return id;
    }

    public static void click(SettingsFragment settings, String key) {
        RecyclerView list = settings.getListView();
        int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static java.util.Date time(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTime();
    }

    private SettingsFragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (SettingsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

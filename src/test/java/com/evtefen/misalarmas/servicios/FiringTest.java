/*
 * Tests alarm delivery end to end on Robolectric: an event row is written through AlarmDbAdapter,
 * AlarmUtils sets its alarm, and the shadow AlarmManager fires it. AlarmReceiver then starts
 * MostrarAlarmaActivity, or NoInmediateService for non-immediate events. Boot and package-replaced
 * broadcasts run a worker that sets active alarms again and copies or deletes sound files. setUp
 * builds the shared environment: overlay permission, a locked keyguard, a fresh Firebase, a
 * WorkManager that runs inline, and a binder for the player service. Alarms are looked up by
 * request code, which is the event id, or the negated id for a snooze.
 */
package com.evtefen.misalarmas.servicios;

import static com.evtefen.misalarmas.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.evtefen.misalarmas.MostrarAlarmaActivity;
import com.evtefen.misalarmas.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import app.alarm.AlarmDbAdapter;
import app.alarm.AlarmUtils;

/** Alarm firing: scheduling, the receiver, the ringing screen, non-immediate events, restart after boot. */
@RunWith(RobolectricTestRunner.class)
public class FiringTest {
    /**
     * The per-test application, used as the context for the database, preferences, system services
     * and broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Reports the overlay permission as granted for every test.
        ShadowSettings.setCanDrawOverlays(true);
        // the phone is locked when an alarm rings
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        // Firebase (remote config of the ringing screen)
        startFirebase();
        // The boot and upgrade worker then runs on the calling thread, so its state and alarms can
        // be checked right after the looper is idle.
        inlineWorkManager();
        // the binder the system hands to MostrarAlarmaActivity when it binds the player
        MediaPlayerService player = Robolectric.buildService(MediaPlayerService.class).get();
        // Any bindService for MediaPlayerService connects to this service's LocalBinder, which
        // serviceBound and the unbind check rely on.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlayerService.class), player.new LocalBinder());
    }

    @Test
    public void alarmSetAndDeliveredOpensTheRingingScreen() throws Exception {
        // One hour ahead of now, so the first trigger is in the future; for example, at 14:25 the
        // event is saved for 15:25, inactive until setAlarmEnabled switches it on.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 1);
        save(3, 0, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), false);
        // A plain Activity serves only as the context for setAlarmEnabled.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AlarmUtils.setAlarmEnabled(home, 3, true);

        ScheduledAlarm alarm = alarmFor(3);
        long first = number(app, 3, "nextTimeInMillis");
        // The alarm's trigger time is the nextTimeInMillis that setAlarmEnabled stored in the row.
        assertEquals(first, alarm.triggerAtTime);
        assertTrue(first > System.currentTimeMillis());
        // Delivers the PendingIntent at once; idling the main looper runs AlarmReceiver.
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        Intent ring = shadowOf(app).getNextStartedActivity();
        assertStarted(MostrarAlarmaActivity.class, ring);
        // a repeating alarm is set again (delivered ahead of its time here, so for the same time)
        assertEquals(first, alarmFor(3).triggerAtTime);

        // Built from the receiver's intent, so the screen gets the extras the receiver put there.
        MostrarAlarmaActivity screen = Robolectric.buildActivity(MostrarAlarmaActivity.class, ring).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Despertar", ((TextView) screen.findViewById(R.id.txt_mensaje)).getText().toString());
        // The notification is posted under the event's id, 3.
        Notification notification = shadowOf(notifications()).getNotification(3);
        assertEquals("Alarma 1.2.11", notification.getChannelId());
        assertTrue(screen.serviceBound);
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void snoozeSetsTheNextTimeFromTheSettings() {
        // The preference holds the snooze length in minutes; apply() updates the in-memory value
        // at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("minSnoze", 10).apply();
        MostrarAlarmaActivity screen = ring(3, 0);
        long before = System.currentTimeMillis();
        screen.findViewById(R.id.btn_snoze).performClick();

        assertTrue(screen.isFinishing());
        // The snooze alarm uses the negated id, -3, which keeps it apart from the event's own
        // alarm under 3.
        ScheduledAlarm snooze = alarmFor(-3);
        Intent fired = shadowOf(snooze.operation).getSavedIntent();
        assertEquals(4, fired.getIntExtra("tipoAlarma", -1));
        assertEquals(-3, fired.getLongExtra("alarmaID", 0));
        // The trigger must fall within ten minutes of the click: with before = 1,000,000 ms it
        // lies between 1,600,000 and now + 600,000.
        assertTrue(snooze.triggerAtTime >= before + 10 * 60000);
        assertTrue(snooze.triggerAtTime <= System.currentTimeMillis() + 10 * 60000);
    }

    @Test
    public void dismissEndsTheAlarmAndSwitchesOffAOneShot() {
        // An active event of type 2, the one-shot case that dismiss must switch off.
        save(3, 2, 7, 30, true);
        MostrarAlarmaActivity screen = ring(3, 2);
        assertNotNull(shadowOf(notifications()).getNotification(3));
        screen.findViewById(R.id.btn_cancelar).performClick();

        assertTrue(screen.isFinishing());
        assertNull(shadowOf(notifications()).getNotification(3));
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // value() returns the column as text, so the switched-off flag reads "0"; no snooze alarm
        // under -3 may remain.
        assertEquals("0", value(app, 3, "isActiva"));
        assertNull(alarmFor(-3));
    }

    @Test
    public void closedRingingScreenLeavesNoPlayerNorFlipTimerBehind() {
        ActivityController<MostrarAlarmaActivity> closed = ringing(3, 0);
        closed.pause().stop().destroy();
        // Destroying the screen must unbind the same connection it used to bind the player.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(closed.get().serviceConnection));

        ActivityController<MostrarAlarmaActivity> flipped = ringing(3, 0);
        MostrarAlarmaActivity screen = flipped.get();
        // A face-up accelerometer reading and a magnetic reading give the orientation two inputs
        // before the flip to z = -9.81.
        screen.onSensorChanged(sensor(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f));
        screen.onSensorChanged(sensor(Sensor.TYPE_MAGNETIC_FIELD, 0, 22, -40));
        // turned face down: quiet for two minutes
        screen.onSensorChanged(sensor(Sensor.TYPE_ACCELEROMETER, 0, 0, -9.81f));
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        flipped.pause().stop().destroy();
        // Runs past the two-minute quiet time after the screen is destroyed; vibration starting
        // again would mean a timer outlived the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void nonImmediateEventWaitsForTheScreenWithItsNotification() {
        // Sets the non-immediate waiting time to 2 hours.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("maxNoInmediateBirthday", 2).apply();
        // Type 6 with isInmediate false, so the receiver must not open the ringing screen at once.
        Intent fired = new Intent(app, AlarmReceiver.class)
                .putExtra("tipoAlarma", 6).putExtra("alarmaID", 4L).putExtra("grupoBirthday", 0L)
                .putExtra("mensajeAlarma", "Ana (30)").putExtra("isInmediate", false).putExtra("isVibrate", true);
        app.sendBroadcast(fired);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
        Intent started = shadowOf(app).getNextStartedService();
        assertStarted(NoInmediateService.class, started);
        // Integer minutes left of the window: a few ms after sending, 7,199,990 ms gives 119, so
        // 119 or 120 passes.
        long minutes = (started.getLongExtra("maxTimeInMillis", 0) - System.currentTimeMillis()) / 60000;
        assertTrue(minutes > 118 && minutes <= 120);

        ServiceController<NoInmediateService> service =
                Robolectric.buildService(NoInmediateService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("NOINMEDIATE 1.2.11", notification.getChannelId());
        assertEquals("Ana (30)", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Turning the screen on makes the waiting service open the ringing screen with the event's
        // message and stop itself.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertStarted(MostrarAlarmaActivity.class, ring);
        assertEquals("Ana (30)", ring.getStringExtra("mensajeAlarma"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // Started after its waiting time: nothing waits, and the service and its notification end
        Intent late = new Intent(started).putExtra("maxTimeInMillis", System.currentTimeMillis() - 1);
        NoInmediateService expired = Robolectric.buildService(NoInmediateService.class, late).create().startCommand(0, 1).get();
        assertTrue(shadowOf(expired).isStoppedBySelf());
    }

    @Test
    public void bootRunsTheWorkerWhichSetsTheActiveAlarmsAgain() throws Exception {
        // Two active daily events, plus the birthday below, all expected to have alarms again
        // after boot.
        save(2, 1, 9, 0, true);
        save(3, 0, 7, 30, true);
        Calendar born = Calendar.getInstance();
        born.set(1990, Calendar.JUNE, 15, 0, 0, 0);
        AlarmDbAdapter db = new AlarmDbAdapter(app).open();
        // a yearly birthday already grouped under its own id
        db.updateAlarm(4, 12, 0, "Ana", 6, true, 4, "0000000", born.getTimeInMillis(), 0,
                "Sonido", "###001###", null, true, true, 0, 4);
        db.close();
        // Boot enqueues unique work named "-1", which the inline WorkManager runs before idle()
        // returns.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        WorkInfo work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("-1").get().get(0);
        assertEquals(WorkInfo.State.SUCCEEDED, work.getState());
        assertEquals(number(app, 2, "nextTimeInMillis"), alarmFor(2).triggerAtTime);
        assertEquals(number(app, 3, "nextTimeInMillis"), alarmFor(3).triggerAtTime);
        ScheduledAlarm birthday = alarmFor(4);
        assertEquals(number(app, 4, "nextTimeInMillis"), birthday.triggerAtTime);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(number(app, 4, "nextTimeInMillis"));
        // The birthday message carries the age in the year of its next ring; for example, a next
        // ring in 2030 gives "Ana (40)".
        assertEquals("Ana (" + (next.get(Calendar.YEAR) - 1990) + ")",
                shadowOf(birthday.operation).getSavedIntent().getStringExtra("mensajeAlarma"));
        // No alarm may be set under request code 0.
        assertNull(alarmFor(0));
    }

    @Test
    public void bootCopiesTheChosenSoundFilesOfEventsWithoutImage() throws Exception {
        // One empty sound file and one of 3 bytes, so the copy's length shows that the whole
        // content was copied.
        File empty = new File(app.getCacheDir(), "vacio.mp3"), gallo = new File(app.getCacheDir(), "gallo.mp3");
        new FileOutputStream(empty).close();
        try (FileOutputStream out = new FileOutputStream(gallo)) {
            out.write(new byte[]{1, 2, 3});
        }
        AlarmDbAdapter db = new AlarmDbAdapter(app).open();
        // The chosen sounds point at the cache files through their path columns.
        db.updateAlarm(2, 9, 0, "Vacío", 1, true, 2, "1111111", 0, 0, "vacio.mp3", empty.getPath(), null, true, true, 0, 0);
        db.updateAlarm(3, 7, 30, "Gallo", 0, true, 2, "1111111", 0, 0, "gallo.mp3", gallo.getPath(), null, true, true, 0, 0);
        db.close();
        // the images were copied before: this start copies the sounds
        new File(app.getFilesDir(), "imagenes").mkdirs();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        File copy = new File(app.getFilesDir(), "sounds/gallo.mp3");
        // Waits up to about 5 s for the copy, which runs off the main thread.
        for (int i = 0; i < 100 && copy.length() < 3; i++) Thread.sleep(50);
        assertEquals(3, copy.length());
        // An empty file can only be checked for existence, since its length is 0 even when it is
        // copied.
        assertTrue(new File(app.getFilesDir(), "sounds/vacio.mp3").exists());
    }

    @Test
    public void upgradeAlsoDeletesTheSoundsNothingUses() throws Exception {
        save(3, 0, 7, 30, true);
        // A sound in use by the preference, beside "Sonido", which event 3 uses; "viejo.mp3" is
        // used by nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sonidoAlarma", "elegido.mp3").apply();
        File sounds = new File(app.getFilesDir(), "sounds");
        sounds.mkdirs();
        for (String name : new String[]{"Sonido", "elegido.mp3", "viejo.mp3"})
            new FileOutputStream(new File(sounds, name)).close();
        // A package upgrade sets the alarms again as a boot does, and also deletes the unused
        // sounds.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(number(app, 3, "nextTimeInMillis"), alarmFor(3).triggerAtTime);
        // the clean-up runs on its own thread
        for (int i = 0; i < 100 && new File(sounds, "viejo.mp3").exists(); i++) Thread.sleep(50);
        assertFalse(new File(sounds, "viejo.mp3").exists());
        assertTrue(new File(sounds, "Sonido").exists());
        assertTrue(new File(sounds, "elegido.mp3").exists());
    }

    /** Saves a row as a daily event (repeat every day of the week) with message "Despertar". */
    private void save(long id, int tipo, int hora, int minutos, boolean activa) {
        // Opens and closes the database on each call, so each row is stored before the code under
        // test reads it.
        AlarmDbAdapter db = new AlarmDbAdapter(app).open();
        db.updateAlarm(id, hora, minutos, "Despertar", tipo, activa, 2, "1111111", 0, 0,
                "Sonido", "###001###", null, true, true, 0, 0);
        db.close();
    }

    /** The ringing screen as the receiver opens it for an immediate event. */
    private MostrarAlarmaActivity ring(long id, int tipo) {
        return ringing(id, tipo).get();
    }

    /**
     * Starts the ringing screen with the extras of an immediate, vibrating event and returns the
     * controller, so tests can drive its pause, stop and destroy.
     */
    private ActivityController<MostrarAlarmaActivity> ringing(long id, int tipo) {
        Intent intent = new Intent(app, MostrarAlarmaActivity.class)
                .putExtra("tipoAlarma", tipo).putExtra("alarmaID", id).putExtra("grupoBirthday", 0L)
                .putExtra("mensajeAlarma", "Despertar").putExtra("sonidoAlarma", "Sonido")
                .putExtra("sonidoAlarmaPath", "###001###").putExtra("isInmediate", true).putExtra("isVibrate", true);
        // setup() creates, starts and resumes the screen; idling then runs what it posted to the
        // main looper.
        ActivityController<MostrarAlarmaActivity> screen = Robolectric.buildActivity(MostrarAlarmaActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static SensorEvent sensor(int type, float x, float y, float z) {
        // A sensor event of the given type with x, y and z readings.
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(new float[]{x, y, z}).build();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

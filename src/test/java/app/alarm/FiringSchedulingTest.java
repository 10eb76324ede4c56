/*
 * Checks the AlarmUtils scheduling rules against rows written straight through AlarmDbAdapter and
 * against Robolectric's shadow AlarmManager. Some tests call computeNextTrigger directly with a
 * period code and a detail string. Others save a row with save() or birthday(), call repeatAlarm,
 * and then read back the stored nextTimeInMillis and isActiva along with the alarm scheduled under
 * the row's id. All times are taken from the current clock, so the assertions use windows such as
 * seven days or 25 hours rather than exact instants.
 */
package app.alarm;

import static com.evtefen.misalarmas.TestSupport.alarmFor;
import static com.evtefen.misalarmas.TestSupport.number;
import static com.evtefen.misalarmas.TestSupport.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

/** The scheduling rules the firing rests on: next times of repeating events and the "no events" notice. */
@RunWith(RobolectricTestRunner.class)
public class FiringSchedulingTest {
    /**
     * One hour in milliseconds; the time windows below are built from it.
     */
    private static final long HOUR = 3600000L;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void weekdaysSkipToTheNextMarkedDay() {
        // Period 2 with detail "0000010" marks only the sixth day, which lands on a Saturday at
        // 7:30 within the next seven days.
        Calendar next = at(AlarmUtils.computeNextTrigger(7, 30, 2, "0000010", 0));
        assertEquals(Calendar.SATURDAY, next.get(Calendar.DAY_OF_WEEK));
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, next.get(Calendar.MINUTE));
        long now = System.currentTimeMillis();
        assertTrue(next.getTimeInMillis() > now && next.getTimeInMillis() <= now + 7 * 24 * HOUR);
    }

    @Test
    public void monthlyAndHourlyEventsStepFromTheirLastTime() {
        // The base is three months back on day 15 with seconds cleared. Stepping a month at a time
        // from it must reach the next day 15 after now, no more than 32 days ahead.
        Calendar base = Calendar.getInstance();
        base.add(Calendar.MONTH, -3);
        base.set(Calendar.DAY_OF_MONTH, 15);
        base.set(Calendar.SECOND, 0);
        base.set(Calendar.MILLISECOND, 0);
        int hora = base.get(Calendar.HOUR_OF_DAY), minutos = base.get(Calendar.MINUTE);
        long now = System.currentTimeMillis();

        Calendar monthly = at(AlarmUtils.computeNextTrigger(hora, minutos, 3, "0000000", base.getTimeInMillis()));
        assertEquals(15, monthly.get(Calendar.DAY_OF_MONTH));
        assertTrue(monthly.getTimeInMillis() > now && monthly.getTimeInMillis() <= now + 32 * 24 * HOUR);

        // Period 5 with detail "5" gives a time no more than five hours after now that is a whole
        // number of hours after the base.
        long hourly = AlarmUtils.computeNextTrigger(hora, minutos, 5, "5", base.getTimeInMillis());
        assertTrue(hourly > now && hourly <= now + 5 * HOUR);
        assertEquals(0, (hourly - base.getTimeInMillis()) % HOUR);
    }

    @Test
    public void lateDeliveryRepeatsAtTheNextOccurrenceAfterNow() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The next time is a day in the past, as after a late delivery. repeatAlarm moves it to
        // the first daily occurrence after now at the same hour, within 25 hours, and schedules
        // the alarm for that instant.
        save(3, yesterday.getTimeInMillis(), 0);
        AlarmUtils.repeatAlarm(app, 3, 0);

        long now = System.currentTimeMillis();
        Calendar next = at(number(app, 3, "nextTimeInMillis"));
        assertTrue(next.getTimeInMillis() > now && next.getTimeInMillis() <= now + 25 * HOUR);
        assertEquals(yesterday.get(Calendar.HOUR_OF_DAY), next.get(Calendar.HOUR_OF_DAY));
        assertEquals(next.getTimeInMillis(), alarmFor(3).triggerAtTime);
    }

    @Test
    public void repeatPastTheEndDateSwitchesOffAndGivesTheNoEventsNotice() {
        long now = System.currentTimeMillis();
        // The next daily occurrence, about 23 hours after the past next time, falls after the end
        // date one hour ahead. So the row is switched off and its alarm is cancelled.
        save(3, now - HOUR, now + HOUR);
        AlarmUtils.repeatAlarm(app, 3, 0);

        assertEquals(0, number(app, 3, "isActiva"));
        assertNull(alarmFor(3));
        // With no active event left, an alarm under id 0 is set with tipoAlarma 99, on a Sunday at
        // 19:00 at least six days out.
        ScheduledAlarm notice = alarmFor(0);
        assertEquals(99, shadowOf(notice.operation).getSavedIntent().getIntExtra("tipoAlarma", 0));
        Calendar when = at(notice.triggerAtTime);
        assertEquals(Calendar.SUNDAY, when.get(Calendar.DAY_OF_WEEK));
        assertEquals(19, when.get(Calendar.HOUR_OF_DAY));
        assertTrue(notice.triggerAtTime >= now + 6 * 24 * HOUR);
        // asked again it keeps its time; an active event takes it away
        AlarmUtils.scheduleNoEventsNotification(app, 7);
        assertEquals(notice.triggerAtTime, alarmFor(0).triggerAtTime);
        save(2, now + HOUR, 0);
        AlarmUtils.enableAlarmReceivers(app);
        assertNull(alarmFor(0));
    }

    @Test
    public void groupedBirthdayRepeatsWithEveryAgeAndAPastEndFromTheReceiverKeepsTheRest() {
        long last = System.currentTimeMillis() - HOUR;
        // Both rows share group 3 and the same last time. Repeating id 3 writes one message with a
        // line for each name, the age being the year of the next time minus the birth year.
        birthday(3, "Ana", 1990, last);
        birthday(4, "Luis", 1985, last);
        AlarmUtils.repeatAlarm(app, 3, 3);
        int year = at(number(app, 4, "nextTimeInMillis")).get(Calendar.YEAR);
        assertEquals("Ana (" + (year - 1990) + ")\nLuis (" + (year - 1985) + ")", message(alarmFor(3)));

        // Ana's end date has passed when the group fires again (the receiver's context, no Activity)
        update(app, 3, "fechaFin", System.currentTimeMillis());
        AlarmUtils.repeatAlarm(app, 3, 3);
        assertEquals(0, number(app, 3, "isActiva"));
        assertEquals("Luis (" + (year - 1985) + ")", message(alarmFor(3)));
    }

    /** Saves a row as an active yearly birthday of group 3 at the time of nextTime, born in that year. */
    private void birthday(long id, String name, int born, long nextTime) {
        // The birth date keeps the day and time of nextTime with only the year changed, so the
        // yearly event lines up with the next time.
        Calendar c = at(nextTime), birth = at(nextTime);
        birth.set(Calendar.YEAR, born);
        AlarmDbAdapter db = new AlarmDbAdapter(app).open();
        db.updateAlarm(id, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), name, 6, true, 4, "0000000",
                birth.getTimeInMillis(), 0, "Sonido", "###001###", null, true, true, nextTime, 3);
        db.close();
    }

    private static String message(ScheduledAlarm alarm) {
        // Reads the text that repeatAlarm put on the PendingIntent's saved intent.
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra("mensajeAlarma");
    }

    /** Saves a row as an active daily alarm at the hour of nextTime, with that next time and end date. */
    private void save(long id, long nextTime, long fechaFin) {
        Calendar c = at(nextTime);
        AlarmDbAdapter db = new AlarmDbAdapter(app).open();
        // Every day is marked in the detail string, so repeatAlarm finds an occurrence each day at
        // the saved hour.
        db.updateAlarm(id, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), "Despertar", 0, true, 2, "1111111",
                0, fechaFin, "Sonido", "###001###", null, true, true, nextTime, 0);
        db.close();
    }

    private static Calendar at(long millis) {
        // Uses the default time zone, so the day-of-week and hour checks follow the device zone
        // used by AlarmUtils.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }
}

/*
 * Immutable row of the upcoming-events list; the constructor turns the stored tipoAlarma code into
 * three flags and copies the other columns unchanged.
 */
package app.model;

/**
 * One row of the upcoming events list. Types 0, 2 and 4 are alarms, 1, 3 and 5 reminders, 6 and 7
 * birthdays.
 */
public class AlarmEvent {
    public final long id;
    public final String message;
    public final boolean isAlarm;
    public final boolean isReminder;
    public final boolean isBirthday;
    public final long startDate;
    public final long nextTime;
    public final long lastTime;
    /**
     * Built from an int group argument, widened to long.
     */
    public final long birthdayGroup;

    public AlarmEvent(long id, String mensaje, int tipoAlarma, long fechaInicio, long nextTimeInMillis,
                      long lastTimeInMillis, int grupoBirthday) {
        this.id = id;
        this.message = mensaje;
        // Example: tipoAlarma 3 sets only isReminder; a code outside 0 to 7, such as 8, leaves all
        // three flags false.
        this.isAlarm = tipoAlarma == 0 || tipoAlarma == 2 || tipoAlarma == 4;
        this.isReminder = tipoAlarma == 1 || tipoAlarma == 3 || tipoAlarma == 5;
        this.isBirthday = tipoAlarma == 6 || tipoAlarma == 7;
        this.startDate = fechaInicio;
        this.nextTime = nextTimeInMillis;
        this.lastTime = lastTimeInMillis;
        this.birthdayGroup = grupoBirthday;
    }
}

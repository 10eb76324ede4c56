/*
 * Schedules, reschedules and cancels alarm broadcasts to AlarmReceiver through AlarmManager,
 * reading and updating alarm rows with AlarmDbAdapter. computeNextTrigger turns a stored hour,
 * minute, period and base time into the next trigger, and setAlarm and repeatAlarm store that
 * result with updateNextTime. Type 6 alarms that share a trigger time are merged into one birthday
 * group while the isGroupBirthday preference is on; the members share one PendingIntent keyed by
 * the group id, so cancelAlarm and setAlarmEnabled must pass that id to reach it. With no active
 * alarms a reminder broadcast on request code 0 is scheduled, and enableAlarmReceivers cancels it
 * once an alarm becomes active.
 */
package app.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.servicios.AlarmReceiver;
import com.evtefen.misalarmas.servicios.ReinicioListener;

import java.util.Calendar;

/**
 * Holds only static helpers; the ones that touch the database open their own AlarmDbAdapter and
 * close it before returning.
 */
public class AlarmUtils {

    /**
     * -------------------------------------------------------
     *   Programa la siguiente repetición de una alarma (o de
     *   todo su grupo de cumpleaños) a partir de la BBDD
     * -------------------------------------------------------
     */
    public static void repeatAlarm(Context context, long alarmId, long grupoBirthday) {
        // The adapter opened here is closed at the end, after the cursor, on every path, including
        // the empty and end-date ones.
        AlarmDbAdapter dbHandler = new AlarmDbAdapter(context);
        dbHandler.open();

        Cursor cursor;
        // A nonzero group id reads every member of the birthday group instead of a single row, so
        // the first row supplies the shared schedule and the other rows only add names.
        if (grupoBirthday > 0)
            cursor = dbHandler.getBirthdayAlarms(grupoBirthday, false);
        else
            cursor = dbHandler.getAlarm(alarmId);

        // With no matching rows nothing is scheduled, and the cursor and adapter are still closed
        // below.
        if (cursor.getCount() == 0) {
            Log.v("warning",
                    "UtilsAlarmas.repeatAlarma -> no encontramos el ID (" + alarmId
                    + ") de la alarma, no generamos nueva alerta");
        } else {
            long id = cursor.getLong(cursor.getColumnIndex("ID"));
            int tipoAlarma = cursor.getInt(cursor.getColumnIndex("tipoAlarma"));
            String mensaje = cursor.getString(cursor.getColumnIndex("mensaje"));
            int hora = cursor.getInt(cursor.getColumnIndex("hora"));
            int minutos = cursor.getInt(cursor.getColumnIndex("minutos"));
            int periodo = cursor.getInt(cursor.getColumnIndex("periodo"));
            String detallePeriodo = cursor.getString(cursor.getColumnIndex("detalle_periodo"));
            long fechaFin = cursor.getLong(cursor.getColumnIndex("fechaFin"));
            // The previous trigger is the base for the next one, so monthly, yearly and hourly
            // periods step forward from it rather than from now.
            long nextTimeInMillis = cursor.getLong(cursor.getColumnIndex("nextTimeInMillis"));
            boolean isInmediate = cursor.getInt(cursor.getColumnIndex("isInmediate")) == 1;
            boolean isVibrate = cursor.getInt(cursor.getColumnIndex("isVibrate")) == 1;

            long millis = computeNextTrigger(hora, minutos, periodo, detallePeriodo, nextTimeInMillis);
            //  en un grupo de cumpleaños el mensaje lleva cada nombre con su edad, como en setAlarm
            if (grupoBirthday > 0) {
                StringBuilder buffer = new StringBuilder();
                Calendar fechaCalendar = Calendar.getInstance();
                fechaCalendar.setTimeInMillis(millis);
                int anyoActual = fechaCalendar.get(Calendar.YEAR);
                // Walks from the cursor's current row to the end; each member adds "mensaje
                // (age)", where age is the new trigger's year minus the year of the member's
                // fechaInicio, so a member whose fechaInicio year is 30 years earlier reads "name
                // (30)". Lines are joined by newlines with none after the last.
                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    fechaCalendar.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("fechaInicio")));
                    buffer.append(cursor.getString(cursor.getColumnIndex("mensaje"))).append(" (")
                            .append(anyoActual - fechaCalendar.get(Calendar.YEAR)).append(")");
                    if (!cursor.isLast()) buffer.append("\n");
                }
                mensaje = buffer.toString();
                // Rewinds so that the sound, path and image extras below and the updates after
                // scheduling read the first row again.
                cursor.moveToFirst();
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, AlarmReceiver.class);
            Bundle bundle = new Bundle();

            bundle.putInt("tipoAlarma", tipoAlarma);
            bundle.putString("mensajeAlarma", mensaje);
            // The caller's alarmId is both this extra and, cast to int, the request code;
            // FLAG_UPDATE_CURRENT replaces the extras of a broadcast already pending under the
            // same code.
            bundle.putLong("alarmaID", alarmId);
            bundle.putLong("grupoBirthday", grupoBirthday);
            bundle.putString("sonidoAlarma", cursor.getString(cursor.getColumnIndex("sonido")));
            bundle.putString("sonidoAlarmaPath", cursor.getString(cursor.getColumnIndex("sonidoPatch")));
            bundle.putString("imagenAlarma", cursor.getString(cursor.getColumnIndex("imagen")));
            bundle.putBoolean("isInmediate", isInmediate);
            bundle.putBoolean("isVibrate", isVibrate);

            alarmIntent.putExtras(bundle);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) alarmId,
                    alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT
                    | PendingIntent.FLAG_IMMUTABLE);

            // Only types 0, 1 and 6 are rescheduled here; for any other type the method only
            // closes the cursor and the adapter.
            if (tipoAlarma == 0 || tipoAlarma == 1 || tipoAlarma == 6) {
                // A fechaFin of 0 means no end date. Otherwise a next trigger past it stores the
                // last fired time as lastTimeInMillis and disables the alarm, which also cancels
                // its broadcast, instead of scheduling it.
                if (fechaFin != 0 && millis > fechaFin) {
                    //  la siguiente alerta supera la fecha fin -> desactivamos la alarma
                    ContentValues values = new ContentValues();
                    values.put("lastTimeInMillis", nextTimeInMillis);
                    dbHandler.database.update("alarmas", values, "ID=" + alarmId, null);
                    setAlarmEnabled(context, alarmId, false);
                } else {
                    // Immediate alarms use the exact variant, and the others let the system adjust
                    // delivery; both variants may fire while the device is idle.
                    if (isInmediate)
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, pendingIntent);
                    else
                        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, pendingIntent);

                    // Stores the new trigger for the first row, with the trigger that just fired
                    // as the previous time.
                    dbHandler.updateNextTime(id, millis, nextTimeInMillis);
                    //  en un grupo de cumpleaños actualizamos el resto de alarmas del grupo
                    if (tipoAlarma == 6) {
                        // Skips the first row, which is already updated, so every other member
                        // gets the same next trigger; the grouping query in setAlarm matches on
                        // that shared trigger time.
                        cursor.moveToNext();
                        while (!cursor.isAfterLast()) {
                            dbHandler.updateNextTime(cursor.getLong(cursor.getColumnIndex("ID")), millis,
                                    nextTimeInMillis);
                            cursor.moveToNext();
                        }
                    }
                }
            }
        }
        cursor.close();
        dbHandler.close();
    }

    /**
     * Schedules one alarm. A nextTimeInMillis of 0 makes it compute and store the first trigger.
     * Birthday groups are merged into one broadcast keyed by the group id. With print set, an
     * Activity context shows the time left in a toast.
     */
    public static void setAlarm(Context context, long alarmId, int hour, int minute, String mensaje, int tipoAlarma,
                                int repeat, String repeatDetail, long fecha_inicio, long fecha_fin, String sonido, String sonidoPath,
                                String icono, boolean isInmediate, boolean isVibrate,
                                long nextTimeInMillis, long grupoBirthday, boolean print) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        Bundle bundle = new Bundle();



        // Extras are filled in two steps: these do not depend on grouping, while the id, message
        // and trigger are added after the birthday block may have replaced them.
        bundle.putInt("tipoAlarma", tipoAlarma);

        bundle.putString("sonidoAlarma", sonido);
        bundle.putString("sonidoAlarmaPath", sonidoPath);
        bundle.putString("imagenAlarma", icono);
        bundle.putBoolean("isInmediate", isInmediate);		
        bundle.putBoolean("isVibrate", isVibrate);


        //  Vemos si lo estableceremos
        if(nextTimeInMillis==0)
        {
            //  ------------------------------------------
            //    calculamos la fecha/hora de la alerta
            //  ------------------------------------------		
            long millis = computeNextTrigger(hour, minute, repeat, repeatDetail,fecha_inicio);

            //  ------------------------------------------
            //    Actualizamos BBDD para indicar la fecha
            //    y hora de la primera alerta.
            //  ------------------------------------------
            AlarmDbAdapter dbHandler = new AlarmDbAdapter(context);
            dbHandler.open();
            // The first trigger is stored with a previous time of 0, and the local copy is updated
            // so that the end-date check and the scheduling below use it.
            dbHandler.updateNextTime(alarmId,millis,0);
            dbHandler.close();
            nextTimeInMillis=millis;
        }

        //  --------------------------------------------------
        // Vemos si la nextTimeInMillis calculada es posterior
        // a la fecha fin
        // -> desactivamos esta alerta
        //  --------------------------------------------------
        if (fecha_fin!=0 && nextTimeInMillis>fecha_fin) {
            // Disabling cancels any pending broadcast and may schedule the no-events reminder;
            // nothing is scheduled for this alarm.
            setAlarmEnabled(context,alarmId,false);
            return;
        }

        // Grouping happens only for type 6 and only while the isGroupBirthday preference is on,
        // which reads as true when the preference is unset.
        if (tipoAlarma==6 && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isGroupBirthday",true))
        {
            AlarmDbAdapter dbHandler = new AlarmDbAdapter(context);
            dbHandler.open();

            //  -------------------------------------------------------
            //   Obtenemos el grupo BD
            //  -------------------------------------------------------
            // si estamos editando no recalculamos el grupo.
            if (grupoBirthday==0) {

                // Looks for the lowest-ID type 6 alarm that is already grouped and has exactly the
                // same trigger time; that alarm lends its group id, so alarms that fire together
                // share one broadcast.
                Cursor cursor=dbHandler.database.query(true, "alarmas",
                        new String[]{"ID","grupoBirthday"},
                        "tipoAlarma = 6 and nextTimeInMillis = "+nextTimeInMillis+" and grupoBirthday != 0",
                        null, null, null, "ID", "1");
                if (cursor != null) cursor.moveToFirst();
                // When there is no cursor or no match, the alarm starts its own group, whose id is
                // its own ID.
                if (cursor==null) grupoBirthday=alarmId;
                else {
                    grupoBirthday = cursor.getCount()==0?alarmId:cursor.getLong(
                            cursor.getColumnIndex("grupoBirthday"));
                    cursor.close();
                }
                ContentValues updateValues = new ContentValues();
                updateValues.put("grupoBirthday", grupoBirthday);
                // The group id is written to this row before the group's rows are read to build
                // the message.
                dbHandler.database.update("alarmas", updateValues, "ID=" + alarmId, null);
            }

            //  -------------------------------------------------------
            //  creamos el mensaje
            StringBuilder buffer = new StringBuilder();
            // Uses the same lookup as repeatAlarm, and the loop starts from the cursor's current
            // position.
            Cursor resultado=dbHandler.getBirthdayAlarms(grupoBirthday,false);

            Calendar fechaCalendar = Calendar.getInstance();
            //  La comparativa es con el año de la notificación
            fechaCalendar.setTimeInMillis(nextTimeInMillis);
            // Ages are counted against the year of the trigger, not the current year, so an alarm
            // set in December for a January trigger already shows the age reached in the new year.
            int anyoActual=fechaCalendar.get(Calendar.YEAR);
            int anyoAlarma;
            while (!resultado.isAfterLast())
            {
                fechaCalendar.setTimeInMillis(resultado.getLong(resultado.getColumnIndex("fechaInicio")));
                anyoAlarma=fechaCalendar.get(Calendar.YEAR);

                buffer.append(resultado.getString(resultado.getColumnIndex("mensaje")));
                buffer.append(" (");
                buffer.append(anyoActual-anyoAlarma);
                buffer.append(")");
                if (!resultado.isLast()) buffer.append("\n");
                resultado.moveToNext();
            }
            resultado.close();

            mensaje=buffer.toString();
            // From here on the group id replaces the alarm id, so the request code and the
            // alarmaID extra belong to the group, and scheduling any member overwrites the same
            // broadcast.
            alarmId=grupoBirthday;
            dbHandler.close();
        }

        bundle.putLong("alarmaID", alarmId);
        bundle.putString("mensajeAlarma", mensaje);
        bundle.putLong("grupoBirthday", grupoBirthday);
        bundle.putLong("nextTimeInMillis", nextTimeInMillis);

        alarmIntent.putExtras(bundle);

        PendingIntent pendingIntent;
        // The request code is the alarm id, or the group id for grouped birthdays, cast to int;
        // cancelAlarm must rebuild the same code to find it.
        pendingIntent = PendingIntent.getBroadcast(context, (int) alarmId,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);


        // For types 4, 5 and 7 the stored trigger is ignored, and hour and minute act as an
        // interval from now. For example, hour 1 and minute 30 schedule 5400000 ms after the
        // current time. The method does not write this interval to the database.
        if (tipoAlarma == 4 || tipoAlarma == 5 || tipoAlarma == 7)
            //  el intervalo de horas/minutos se cuenta desde el momento actual
            nextTimeInMillis=60000*minute+3600000*hour+System.currentTimeMillis();
        if (isInmediate)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTimeInMillis, pendingIntent);
        else
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTimeInMillis, pendingIntent);

        // The message only describes the time left before the trigger; scheduling has already
        // happened whether or not print is set.
        if (print) {
            //  --------------------------------------------------
            //   informamos al usuario de la fecha/hora de alerta
            //  --------------------------------------------------
            StringBuilder buffer = new StringBuilder();

            //  Informamos de dia/horas/minutos
            //  Calculamos la diferencia en días, horas, minutos o segundos
            //  La fecha actual es menor que la de alerta por tanto la alerta deberá
            //  sonar dentro de (La alerta - Fecha actual)
            long scheduleAlarmInSeconds = (long) Math.floor((nextTimeInMillis - System.currentTimeMillis()) / 1000f);
            long scheduleAlarmInMinutes = (long) Math.floor((float) scheduleAlarmInSeconds / 60);
            long scheduleAlarmInHours = (long) Math.floor((float) scheduleAlarmInMinutes / 60);
            long scheduleAlarmInDays = (long) Math.floor((float) scheduleAlarmInHours / 24);

            // The floors produce totals, which are then cut down to remainders. For example, 2
            // days, 3 hours and 5 minutes ahead gives 183900 s, 3065 min, 51 h and 2 days; hours
            // become 51 - 48 = 3 and minutes 3065 - 2880 - 180 = 5.
            scheduleAlarmInHours = scheduleAlarmInHours - scheduleAlarmInDays * 24;
            scheduleAlarmInMinutes = scheduleAlarmInMinutes - scheduleAlarmInDays * 24 * 60
                    - scheduleAlarmInHours * 60;

            // With less than a minute left, all three parts are 0, so only the less-than-a-minute
            // text is shown.
            if (scheduleAlarmInDays == 0 && scheduleAlarmInHours == 0 && scheduleAlarmInMinutes == 0)
                buffer.append(context.getString(R.string.msg_menos1minuto));
            else {
                // Each part is added only when it is positive, and its prefix depends on whether
                // the buffer already holds text. For 2 days, 3 hours and 5 minutes the result is
                // msq_quedan + 2 + msg_quedandias, then ", " + 3 + msg_horas, then lit_y + 5 +
                // msg_quedanminutos, then the final period.
                if (scheduleAlarmInDays > 0) {
                    if ( scheduleAlarmInDays == 1)
                        buffer.append(
                                context.getString(R.string.msg_queda1dia));
                    else
                        buffer.append(
                                context.getString(R.string.msq_quedan)).append(
                                scheduleAlarmInDays).append(
                                context.getString(R.string.msg_quedandias));
                }
                if (scheduleAlarmInHours > 0) {
                    // For a single hour, the separator before msq_1hora is a comma when minutes
                    // follow and lit_y when they do not.
                    if ( scheduleAlarmInHours == 1)
                        buffer.append(buffer.length()==0?
                                                context.getString(R.string.msg_queda1hora):
                                        (scheduleAlarmInMinutes> 0?", "
                                                :context.getString(R.string.lit_y))
                                                +context.getString(R.string.msq_1hora));
                    else
                        buffer.append(
                                buffer.length() == 0
                                        ? context.getString(R.string.msq_quedan)
                                        : (scheduleAlarmInMinutes> 0?", "
                                                :context.getString(R.string.lit_y)))
                                .append(scheduleAlarmInHours).append(
                                        context.getString(R.string.msg_horas));
                }
                if (scheduleAlarmInMinutes> 0) {
                    // A single minute uses its own strings with no lit_y before it, unlike the
                    // plural case.
                    if ( scheduleAlarmInMinutes != 1)
                        buffer.append(
                                buffer.length() == 0
                                        ? context.getString(R.string.msq_quedan)
                                        : context.getString(R.string.lit_y))
                                .append(scheduleAlarmInMinutes).append(
                                        context.getString(R.string.msg_quedanminutos));
                    else
                        buffer.append(
                                buffer.length() == 0
                                        ? context.getString(R.string.msg_queda1minuto)
                                        : context.getString(R.string.msq_1minuto));
                }
            }
            buffer.append(".");

            // The toast is shown only over an Activity that is not finishing, never from a receiver.
            if (context instanceof Activity && !((Activity) context).isFinishing())
                Toast.makeText(context, buffer.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only when at least one alarm is active: it cancels the no-events reminder and switches
     * on the ReinicioListener and AlarmReceiver components if they are not already enabled.
     */
    public static void enableAlarmReceivers(Context context) {
        AlarmDbAdapter dbHandler = new AlarmDbAdapter(context);
        dbHandler.open();

        if (dbHandler.countActiveAlarms()>0)
        {
            // Request code 0 with group 0 matches the reminder that scheduleNoEventsNotification
            // posts, so the reminder is dropped once alarms exist.
            cancelAlarm(context,0,0);
            ComponentName reinicioReceiver = new ComponentName(context, ReinicioListener.class);
            ComponentName alarmReceiver = new ComponentName(context, AlarmReceiver.class);

            PackageManager pm = context.getPackageManager();
            // The setting is skipped when the component is already enabled; DONT_KILL_APP keeps
            // the running app process alive while the state changes.
            if ( pm.getComponentEnabledSetting(reinicioReceiver)!= PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
                    pm.setComponentEnabledSetting(reinicioReceiver,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
            if ( pm.getComponentEnabledSetting(alarmReceiver)!= PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
                    pm.setComponentEnabledSetting(alarmReceiver,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
        }
        dbHandler.close();
    }

    /**
     * -------------------------------------------------------
     *   Calculamos la fecha de la siguiente alarma a partir
     *   de la hora establecida en hour minutes y la fecha
     *   marcada por "fechaActual"
     * -------------------------------------------------------
     */
    public static long computeNextTrigger(int horas, int minutos, int tipoPeriodo, String detallePeriodo, long fechaActual) {
        // The calendar uses the device's default time zone, so hour and minute are local
        // wall-clock values.
        Calendar fechaCalendar = Calendar.getInstance();
        //  Obtenemos la fecha base para el calculo de la alarma:
        //  si no hay fecha, o ya ha pasado en los periodos diarios,
        //  partimos de la hora actual
        long lastTimeInMillis=System.currentTimeMillis();

        // && binds tighter than ||, so a base of 0 always becomes now, while a past base is
        // replaced by now only for periods 0 to 2. Periods 3 to 5 keep a past base so that the
        // loops below step forward from it in whole months, years or hours.
        if (fechaActual==0 || fechaActual<lastTimeInMillis && (tipoPeriodo == 0 || tipoPeriodo == 1 || tipoPeriodo == 2))
            fechaActual=lastTimeInMillis;
        fechaCalendar.setTimeInMillis(fechaActual);

        fechaCalendar.set(Calendar.HOUR_OF_DAY, horas);
        fechaCalendar.set(Calendar.MINUTE, minutos);
        fechaCalendar.set(Calendar.SECOND, 0);

        //  ------------------------------------------------------------------
        //   Comprobamos si estamos en la misma fecha y hora
        //   Si es posterior a la fecha/hora de hoy se alerta hoy mismo
        //      y en caso contrario se establece a partir del dia siguiente
        //  ------------------------------------------------------------------
        if (System.currentTimeMillis() >= fechaCalendar.getTimeInMillis())
        {
            // esta fecha ya ha pasado, no podemos notificar hoy mismo
            // fijamos la siguiente fecha según la frecuencia
            switch (tipoPeriodo) {
            // When the time of day has already passed, one step of the period is taken first. Any
            // period value outside 0 to 5 matches neither switch and returns the adjusted base as
            // it is.
            case 0:
            case 1:
            case 2:
                // la mínima granularidad los siguientes N dias
                fechaCalendar.add(Calendar.DAY_OF_MONTH,1);
                break;
            case 3:
                fechaCalendar.add(Calendar.MONTH,1);
                break;
            case 4:
                fechaCalendar.add(Calendar.YEAR,1);
                break;
            case 5:
                // Period 5 reads its hour step from detallePeriodo, which must parse as an integer
                // or parseInt throws NumberFormatException; "6", for example, adds six hours.
                fechaCalendar.add(Calendar.HOUR,Integer.parseInt(detallePeriodo));
                break;
            }
        }
        switch (tipoPeriodo) {
        case 0:
        case 1:
        case 2:
            /* Dias de la semana marcados en detallePeriodo (lunes primero) */
            int diaSemana = fechaCalendar.get(Calendar.DAY_OF_WEEK) - 2;
            // Maps DAY_OF_WEEK to a Monday-first index: Sunday (1) becomes -1 and wraps to 6, and
            // Monday (2) becomes 0.
            diaSemana = diaSemana < 0 ? 6 : diaSemana;

            //  avanzamos hasta el siguiente dia marcado que no haya pasado
            if (!detallePeriodo.equals("0000000"))
                    while(detallePeriodo.charAt(diaSemana) == '0' ||
                            fechaCalendar.getTimeInMillis() < System.currentTimeMillis()) {
                            // detallePeriodo needs at least seven characters, indexed Monday
                            // first, and an all-'0' mask skips this search. Days advance one at a
                            // time until a marked day is reached that is not in the past. For
                            // example, mask "1111100" on a Saturday after the set time steps to
                            // Sunday (index 6, '0') and then to Monday (index 0, '1'), which is
                            // returned.
                            fechaCalendar.add(Calendar.DAY_OF_MONTH,1);
                            diaSemana = diaSemana==6?0:diaSemana+1;
                    }
            break;
        // Steps in whole months from the kept base until it is in the future; Calendar.add clamps
        // a day such as the 31st to the end of a shorter month, and later steps start from the
        // clamped day.
        case 3:
            //  Mismo dia cada mes, simplemente hay que actualizar el mes
            while (fechaCalendar.getTimeInMillis() < System.currentTimeMillis())
                fechaCalendar.add(Calendar.MONTH,1);
            break;
        // Steps in whole years from the kept base, so the trigger keeps the base's day and month,
        // as with the monthly case.
        case 4:
            /* Mismo dia cada año, hay que actualizar el año */
            while (fechaCalendar.getTimeInMillis()<System.currentTimeMillis())
                fechaCalendar.add(Calendar.YEAR,1);
            break;
        // Adds the hour step until the time is no longer in the past. For example, hour 8, step 6
        // and now 15:00 give 14:00 after the first step and then 20:00.
        case 5:
        /* Añadimos horas */
            while (fechaCalendar.getTimeInMillis()<System.currentTimeMillis())
                fechaCalendar.add(Calendar.HOUR,Integer.parseInt(detallePeriodo));
            break;
        }

        return fechaCalendar.getTimeInMillis();
    }

    /**
     * ------------------------------------------------------
     *  Vemos si hay alarmas habilitadas para avisar si no
     *  hay nada.
     * ------------------------------------------------------
     */
    public static void checkNoEventsNotification(Context context) {
        AlarmDbAdapter dbHandler = new AlarmDbAdapter(context);
        dbHandler.open();
        // With no active alarms, the reminder is set seven days ahead and then moved to the next
        // Sunday by scheduleNoEventsNotification.
        if(dbHandler.countActiveAlarms()==0) AlarmUtils.scheduleNoEventsNotification(context,7);
        dbHandler.close();
    }
    
    /**
     * Cancels by request code: a single alarm by its id, and a birthday group by its group id only
     * once no member remains. While members remain and alarmId is positive, the group's broadcast
     * is rebuilt from the first member instead, and nothing is cancelled.
     */
    public static void cancelAlarm(Context context, long alarmId, long grupoBirthday) {
        //obtain the AlarmManager
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        //intent to your bradcast receiver
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent;
        // FLAG_NO_CREATE returns null when no matching broadcast exists, so cancelling an alarm
        // that was never scheduled does nothing.
        if (grupoBirthday==0)
            pendingIntent  = PendingIntent.getBroadcast(context, (int) alarmId, alarmIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        else {
            //  ---------------------------------------------------------------
            //    eliminar todos los eventos que comprendan el birthday
            //  ---------------------------------------------------------------
            AlarmDbAdapter dbHandler = new AlarmDbAdapter(context);
            dbHandler.open();

            Cursor resultado = dbHandler.getBirthdayAlarms(grupoBirthday, false);
            if (resultado.getCount() == 0)
                pendingIntent = PendingIntent.getBroadcast(context, (int) grupoBirthday, alarmIntent,
                                                           PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            else
            {
                //  Si estamos editando el birthday deberíamos reajustar las demás
                if (alarmId > 0)
                {
                    // Reschedules the group from its first member's stored row, passing the stored
                    // trigger so that setAlarm recomputes it only when it is 0; the nonzero group
                    // id skips the group lookup and overwrites the shared broadcast, and print
                    // shows a toast when the context is an Activity.
                    setAlarm(context,alarmId, resultado.getInt(resultado.getColumnIndex("hora")),
                            resultado.getInt(resultado.getColumnIndex("minutos")),
                            resultado.getString(resultado.getColumnIndex("mensaje")),
                            resultado.getInt(resultado.getColumnIndex("tipoAlarma")),
                            resultado.getInt(resultado.getColumnIndex("periodo")),
                            resultado.getString(resultado.getColumnIndex("detalle_periodo")),
                            resultado.getLong(resultado.getColumnIndex("fechaInicio")),
                            resultado.getLong(resultado.getColumnIndex("fechaFin")),
                            resultado.getString(resultado.getColumnIndex("sonido")),
                            resultado.getString(resultado.getColumnIndex("sonidoPatch")),
                            resultado.getString(resultado.getColumnIndex("imagen")),
                            resultado.getInt(resultado.getColumnIndex("isInmediate"))==1,
                            resultado.getInt(resultado.getColumnIndex("isVibrate"))==1,
                            resultado.getLong(resultado.getColumnIndex("nextTimeInMillis")),
                            grupoBirthday,
                            true);
                }
                // Null skips the cancel below, so the group's broadcast stays: it was rebuilt
                // above, or left as it was when alarmId is not positive.
                pendingIntent=null;
            }
            resultado.close();
            dbHandler.close();
        }
        //Cancel alarms
        if (pendingIntent!=null && alarmManager!= null)
                alarmManager.cancel(pendingIntent);
    }

    /**
     * -------------------------------------
     *  Activa o desactiva una alarma
     * -------------------------------------
     */
    public static void setAlarmEnabled(Context context, long alarmId, boolean fActivar) {

        //  marcar como activa => línea correspondiente en la BBDD
        AlarmDbAdapter dbHandler = new AlarmDbAdapter(context);
        dbHandler.open();
        // The active flag is written first, so the counts made later by enableAlarmReceivers and
        // checkNoEventsNotification run after the change.
        dbHandler.setAlarmActive(alarmId, fActivar, 0);

        //  Obtenemos info sobre la alarma
        Cursor cursor = dbHandler.getAlarm(alarmId);
        if (fActivar) {
            // Enabling an id that has no row does nothing beyond the flag update.
            if(cursor.getCount() > 0) {
                // Receivers are enabled and the no-events reminder is cancelled before scheduling.
                enableAlarmReceivers(context);

                // A trigger of 0 forces setAlarm to compute the next time from fechaInicio and
                // store it.
                setAlarm(context, alarmId, cursor.getInt(cursor.getColumnIndex("hora")),
                        cursor.getInt(cursor.getColumnIndex("minutos")),
                        cursor.getString(cursor.getColumnIndex("mensaje")),
                        cursor.getInt(cursor.getColumnIndex("tipoAlarma")),
                        cursor.getInt(cursor.getColumnIndex("periodo")),
                        cursor.getString(cursor.getColumnIndex("detalle_periodo")),
                        cursor.getLong(cursor.getColumnIndex("fechaInicio")),
                        cursor.getLong(cursor.getColumnIndex("fechaFin")),
                        cursor.getString(cursor.getColumnIndex("sonido")),
                        cursor.getString(cursor.getColumnIndex("sonidoPatch")),
                        cursor.getString(cursor.getColumnIndex("imagen")),
                        cursor.getInt(cursor.getColumnIndex("isInmediate")) == 1,
                        cursor.getInt(cursor.getColumnIndex("isVibrate")) == 1,
                        0,
                        cursor.getLong(cursor.getColumnIndex("grupoBirthday")),
                        true);

                // When enabling an existing alarm the context is cast to Activity, so callers must
                // pass an Activity on this path.
                OverlayPermissionActivity.showOverlayPermissionDialog((Activity) context);
            }
        } else {
            // Disabling reads the group id from the row, so the row must exist; a nonzero group id
            // lets cancelAlarm handle the shared group broadcast.
            long grupoBirthday=cursor.getLong(cursor.getColumnIndex("grupoBirthday"));
            cancelAlarm(context,alarmId,grupoBirthday);

            // procesamos las snoozes
            AlarmUtils.cancelAlarm(context,alarmId*-1, grupoBirthday);

            //  --------------------------------------------------------------
            //   si no quedan alarmas activas programamos el aviso
            //  --------------------------------------------------------------
            checkNoEventsNotification(context);
        }
        cursor.close();
        dbHandler.close();
    }

    /**
     * Posts a type 99 broadcast with request code 0 and alarm id 0, the same code that
     * enableAlarmReceivers cancels.
     */
    public static void scheduleNoEventsNotification(Context context, int diasNotificacion) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        Bundle bundle = new Bundle();

        bundle.putInt("tipoAlarma", 99);
        bundle.putString("mensajeAlarma", context.getString(R.string.noEventsActivos));
        bundle.putLong("alarmaID", 0);
        bundle.putLong("grupoBirthday", 0);

        bundle.putString("sonidoAlarma",null);
        bundle.putString("sonidoAlarmaPath",null);
        bundle.putString("imagenAlarma", null);
        bundle.putBoolean("isInmediate", true);
        bundle.putBoolean("isVibrate", true);

        alarmIntent.putExtras(bundle);
        // FLAG_UPDATE_CURRENT replaces the extras of a reminder already pending under code 0
        // rather than creating a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        //  obtenemos la fecha en la que hay que notificar
        //  Esta alarma se generará el primer domingo tras diasNotificacion días, a las 19:00
        long nextTimeInMillis;
        SharedPreferences  pref = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored time that is still in the future is reused, so repeated calls keep the same
        // reminder instead of pushing it back; 0 or a past time leads to a new one.
        nextTimeInMillis = pref.getLong("noEventsNotifTime", 0);

        Calendar calendar = Calendar.getInstance();
        if (nextTimeInMillis >= System.currentTimeMillis())
        {
            //  Todavía hay una notificación pendiente añadimos la alarma con esta fecha/hora
            calendar.setTimeInMillis(nextTimeInMillis);
        }
        else
        {
            // creamos una nueva fecha para ello seguimos el proceso
            //   - primero sumamos diasNotificacion días
            //   - luego añadimos días hasta encontrar el primer domingo
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.DAY_OF_MONTH,diasNotificacion);
            // For example, diasNotificacion 7 on a Wednesday lands on the next Wednesday and then
            // walks four days to the Sunday after it; a day that is already Sunday is kept.
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                calendar.add(Calendar.DAY_OF_MONTH,1);
            }
            calendar.set(Calendar.HOUR_OF_DAY, 19);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            nextTimeInMillis = calendar.getTimeInMillis();
            // The new time is saved so that later calls reuse it until it passes.
            pref.edit().putLong("noEventsNotifTime", nextTimeInMillis).apply();
        }
        // The reminder is always set exact, whatever the isInmediate setting of the user's alarms.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTimeInMillis, pendingIntent);

    }

}

package app.settings;

import android.content.ContentValues;
import android.database.Cursor;

import app.alarm.AlarmUtils;

import com.evtefen.misalarmas.ui.settings.ActualizaCumpleActivity;

/**
 * Re-schedules every active birthday alarm after the birthday settings changed, moving the
 * activity's progress bar one stage per step, then closes the database and finishes the activity.
 * Grouped: each alarm's broadcast is cancelled, its group cleared and the alarm set again, which
 * regroups it by its new time. Not grouped: each group broadcast is cancelled, then every alarm's
 * group is cleared and the alarm set on its own. It runs on a worker thread, so nothing here
 * prints (setAlarm's Toast needs an Activity on the UI thread).
 */
public final class BirthdaySyncTask implements Runnable {
    public final ActualizaCumpleActivity activity;

    public BirthdaySyncTask(ActualizaCumpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The same rows the activity counted for the progress maximum.
        Cursor cursor = activity.dbHelper.database.query("alarmas", new String[]{
                "ID", "hora", "minutos", "mensaje", "tipoAlarma", "periodo", "detalle_periodo", "fechaInicio",
                "fechaFin", "sonido", "sonidoPatch", "imagen", "isInmediate", "isVibrate"
        }, "isActiva = ? and tipoAlarma = ?", new String[]{"1", "6"}, null, null, "ID");

        if (activity.isGroup) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                AlarmUtils.cancelAlarm(activity, cursor.getLong(cursor.getColumnIndex("ID")), 0);
                nextStage();
            }
        } else {
            Cursor groups = activity.dbHelper.getBirthdayGroupIds();
            for (groups.moveToFirst(); !groups.isAfterLast(); groups.moveToNext()) {
                long group = groups.getLong(0);
                // Ungrouped alarms have group 0, and request code 0 is the no-events notice.
                if (group != 0) {
                    AlarmUtils.cancelAlarm(activity, group, 0);
                }
                nextStage();
            }
            groups.close();
        }

        ContentValues noGroup = new ContentValues();
        noGroup.put("grupoBirthday", 0);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            activity.dbHelper.database.update("alarmas", noGroup, "ID = ?",
                    new String[]{String.valueOf(cursor.getLong(cursor.getColumnIndex("ID")))});
            nextStage();
        }

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // nextTimeInMillis 0 makes setAlarm compute and store the next trigger from the new time.
            AlarmUtils.setAlarm(activity, cursor.getLong(cursor.getColumnIndex("ID")),
                    cursor.getInt(cursor.getColumnIndex("hora")),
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
                    0, 0, false);
            nextStage();
        }
        cursor.close();

        activity.dbHelper.close();
        nextStage();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    /**
     * Shows the next stage on the activity's progress bar.
     */
    public void nextStage() {
        final int progress = activity.stage++;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.progressBar.setProgress(progress);
            }
        });
    }
}

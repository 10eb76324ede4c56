/*
 * Rebuilds the alarm schedule as background work after a reboot, an app upgrade or a refresh from
 * the app. doWork reads the Listener input string, fills the context and prefs fields, and runs
 * restoreAlarms. restoreAlarms reads alarms from AlarmDbAdapter and hands each row to
 * AlarmUtils.setAlarm, and it schedules a no-events notice when nothing was set. It then either
 * rebuilds local image copies or starts one-time conversions on WorkerTask threads. copySound
 * copies a sound into the app's sounds folder, and listFilesRecursive flattens a folder tree into
 * its files.
 */
package com.evtefen.misalarmas.servicios;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.alarm.AlarmDbAdapter;
import app.tasks.WorkerTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.alarm.AlarmUtils;
import app.alarm.AppHelper;

public final class ReinicioWorker extends Worker {

    /**
     * Set by restoreAlarms from the isGroupBirthday preference, which defaults to true. It decides
     * whether birthday groups are scheduled as one alarm each or the second alarm query runs
     * instead.
     */
    public boolean isGroupBirthday;

    /**
     * Default shared preferences, null until doWork sets them. restoreAlarms reads its grouping
     * setting and its one-time conversion flags from here and writes those flags back.
     */
    public SharedPreferences prefs;

    /**
     * Application context set by doWork. copySound and restoreAlarms use this field, so both need
     * doWork to have set it first.
     */
    public Context context;

    public ReinicioWorker(@NotNull Context context, @NotNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    @NonNull
    public Result doWork() {
        String listener;
        // The Listener entry is taken from the raw key-value map. A missing or non-String value
        // becomes null, and the work then ends as success without doing anything.
        Object obj = this.getInputData().getKeyValueMap().get("Listener");
        if (obj instanceof String) {
            listener = (String) obj;
        } else {
            listener = null;
        }

        if (listener == null) {
            return Result.success();
        }

        // The fields are filled before the switch because restoreAlarms reads context and prefs
        // from them rather than from parameters.
        Context context = this.getApplicationContext();
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Every known tag restores the alarms, while an unknown tag falls through and still
        // reports success.
        switch (listener) {
            case "ReinicioListener":
                Log.i("misalarmas", "ReinicioWorker.onStartJob -> arrancamos alarmas tras un reinicio");
                restoreAlarms();
                break;
            case "UpgradeListener":
                Log.i("misalarmas", "ReinicioWorker.onStartJob -> arrancamos alarmas tras un actualizacion");
                // The conversion task runs on its own thread alongside restoreAlarms, and doWork
                // does not wait for it before returning success.
                Thread convierteImagenes = new Thread(new WorkerTask(this, 0));
                convierteImagenes.start();
                restoreAlarms();
                break;
            case "RefrescoApp":
                Log.i("misalarmas", "ReinicioWorker.onStartJob -> arrancamos alarmas para un refresco desde la app");
                restoreAlarms();
                break;
            case "AvisosAutoStart":
                Log.i("misalarmas", "ReinicioWorker.onStartJob -> arrancamos alarmas despues de pedir permisos de AutoStart");
                restoreAlarms();
                break;
            default:
                break;
        }

        return Result.success();
    }

    /**
     * Reads the row at the cursor's current position by column name and passes it to
     * AlarmUtils.setAlarm under the row's own ID, with false as the last argument. isInmediate and
     * isVibrate are stored as integers and count as true only when equal to 1. The caller moves
     * the cursor.
     */
    public final void scheduleAlarmFromCursor(Context context, Cursor cursor) {
        AlarmUtils.setAlarm(
                context,
                cursor.getLong(cursor.getColumnIndex("ID")),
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
                cursor.getLong(cursor.getColumnIndex("nextTimeInMillis")),
                cursor.getLong(cursor.getColumnIndex("grupoBirthday")),
                false
        );
    }

    /**
     * Copies the file at sonidoAlarmaPath into filesDir/sounds/ under the name sonidoAlarma, and
     * does nothing if that target already exists. For a 300 KB source, available() sizes the
     * buffer to 300 KB and one read fills it. For a 5 MB source, the buffer is capped at 1 MB and
     * the loop runs about five times. Failures are logged, not thrown.
     */
    public final void copySound(String sonidoAlarma, String sonidoAlarmaPath) {
        StringBuilder newFileAlarma = new StringBuilder();
        newFileAlarma.append(context.getFilesDir());
        newFileAlarma.append("/sounds/");
        newFileAlarma.append(sonidoAlarma);
        File newSoundFile = new File(newFileAlarma.toString());
        if (!newSoundFile.exists()) {
            try {
                FileInputStream origSoundFile = new FileInputStream(sonidoAlarmaPath);
                int sizeBuffer = origSoundFile.available();
                // para ficheros de mas de 1 mega va fraccionando el fichero en la copia;
                // con un buffer vacio read() devuelve 0 y el bucle no termina
                if (sizeBuffer > 1048576 || sizeBuffer <= 0) sizeBuffer = 1048576;
                byte[] buffer = new byte[sizeBuffer];
                // try-with-resources closes the output even when a read or write fails.
                try (FileOutputStream newSoundFileStream = new FileOutputStream(newFileAlarma.toString())) {
                    int read;
                    while ((read = origSoundFile.read(buffer)) != -1) {
                        newSoundFileStream.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial copy is removed, so the next run copies the sound again.
                    newSoundFile.delete();
                    Log.e(context.getPackageName(),
                            "ReinicioWorker.copiaSonido --> " +
                            "error al crear: " + newFileAlarma + "\n" +
                            e.getMessage()
                    );
                }
                // The input is closed only here. An IOException from close goes to the outer catch
                // and is logged as a read error.
                origSoundFile.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(context.getPackageName(),
                        "ReinicioWorker.copiaSonido --> " +
                        "error al leer: " + sonidoAlarmaPath + "\n" +
                        e.getMessage()
                );
            }
        }
    }


    /**
     * Walks the tree depth-first and returns regular files only, never directories. listFiles
     * returns null for a non-directory or on an I/O error, which leaves that level empty. For a
     * folder holding a.mp3 and sub/b.mp3, the result is a.mp3 and b.mp3, in the order listFiles
     * yields them.
     */
    public final List<File> listFilesRecursive(File file) {
        List<File> result = new ArrayList<>();
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    result.addAll(listFilesRecursive(f));
                } else {
                    result.add(f);
                }
            }
        }
        return result;
    }

    /**
     * Schedules alarms in up to two passes. The first query always runs, then isGroupBirthday
     * chooses between the birthday groups and a second query. haAlarmas records whether any pass
     * found rows. The database stays open until the end because the image step also queries it.
     */
    public final void restoreAlarms() {
        boolean haAlarmas = false;
        AlarmDbAdapter mDbHelper = new AlarmDbAdapter(context);
        mDbHelper.open();
        isGroupBirthday = prefs.getBoolean("isGroupBirthday", true);
        // VACUUM rebuilds the database file before any query runs.
        mDbHelper.database.execSQL("VACUUM");
        Cursor cursor = mDbHelper.getAlarms(true, (byte) 4, 0, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                haAlarmas = true;
                AlarmUtils.enableAlarmReceivers(context);
                // recorrer y reprogramar para cada alarma
                while (!cursor.isAfterLast()) {
                    scheduleAlarmFromCursor(context, cursor);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        // With grouping on, each birthday group yields one scheduled alarm rather than one per
        // member.
        if (isGroupBirthday) {
            Cursor grupos = mDbHelper.getBirthdayGroupIds();
            if (grupos != null) {
                if (grupos.getCount() > 0) {
                    haAlarmas = true;
                    AlarmUtils.enableAlarmReceivers(context);
                    // recorrer y reprogramar para cada alarma
                    while (!grupos.isAfterLast()) {
                        // Only the ID at the sibling cursor's current position is used; that alarm
                        // is then reloaded in full through getAlarm.
                        Cursor hermanas = mDbHelper.getBirthdayAlarms(
                                grupos.getLong(grupos.getColumnIndex("grupoBirthday")),
                                false
                        );
                        long grupoID = hermanas.getLong(hermanas.getColumnIndex("ID"));
                        hermanas.close();
                        Cursor maxFecha = mDbHelper.getAlarm(grupoID);
                        // The group is scheduled with its grupoBirthday value as the alarm id
                        // instead of the member's ID, so each group maps to a single alarm.
                        AlarmUtils.setAlarm(
                                context,
                                maxFecha.getLong(maxFecha.getColumnIndex("grupoBirthday")),
                                maxFecha.getInt(maxFecha.getColumnIndex("hora")),
                                maxFecha.getInt(maxFecha.getColumnIndex("minutos")),
                                maxFecha.getString(maxFecha.getColumnIndex("mensaje")),
                                maxFecha.getInt(maxFecha.getColumnIndex("tipoAlarma")),
                                maxFecha.getInt(maxFecha.getColumnIndex("periodo")),
                                maxFecha.getString(maxFecha.getColumnIndex("detalle_periodo")),
                                maxFecha.getLong(maxFecha.getColumnIndex("fechaInicio")),
                                maxFecha.getLong(maxFecha.getColumnIndex("fechaFin")),
                                maxFecha.getString(maxFecha.getColumnIndex("sonido")),
                                maxFecha.getString(maxFecha.getColumnIndex("sonidoPatch")),
                                maxFecha.getString(maxFecha.getColumnIndex("imagen")),
                                maxFecha.getInt(maxFecha.getColumnIndex("isInmediate")) == 1,
                                maxFecha.getInt(maxFecha.getColumnIndex("isVibrate")) == 1,
                                maxFecha.getLong(maxFecha.getColumnIndex("nextTimeInMillis")),
                                maxFecha.getLong(maxFecha.getColumnIndex("grupoBirthday")),
                                false
                        );

                        maxFecha.close();
                        grupos.moveToNext();
                    }
                }
                grupos.close();
            }
        } else {
            // Without grouping, a second query replaces the group pass, reusing the cursor
            // variable because the first cursor is already closed.
            cursor = mDbHelper.getAlarms(true, (byte) 3, 0, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    haAlarmas = true;
                    AlarmUtils.enableAlarmReceivers(context);
                    // recorrer y reprogramar para cada alarma
                    while (!cursor.isAfterLast()) {
                        scheduleAlarmFromCursor(context, cursor);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }

        // si no se ha reprogramado ninguna alarma
        if (!haAlarmas) {
            // Any row from any of the queries above skips this notice.
            AlarmUtils.scheduleNoEventsNotification(context, 7);
        }

        // sin carpeta de imagenes se crean las copias locales de las imagenes de las alarmas
        File directory = context.getFilesDir();
        File file = new File(directory, "/imagenes/");
        if (!file.exists()) {
            Cursor imageCursor = mDbHelper.getAlarmsWithImage();
            if (imageCursor != null) {
                if (imageCursor.getCount() > 0) {
                    while (!imageCursor.isAfterLast()) {
                        // Each image is loaded at half the screen's width and height, for example
                        // 540 by 1170 on a 1080 by 2340 screen. It is saved as ID.jpg, such as
                        // 12.jpg for alarm 12, with the stored imagen string parsed as its Uri.
                        AppHelper.saveImageFiles(context,
                            AppHelper.loadBitmap(
                                    context,
                                    imageCursor.getString(imageCursor.getColumnIndex("imagen")),
                                    imageCursor.getLong(imageCursor.getColumnIndex("ID")),
                                    true,
                                    false,
                                    // la mitad de las medidas de la pantalla en pixels
                                    context.getResources().getDisplayMetrics().widthPixels / 2,
                                    context.getResources().getDisplayMetrics().heightPixels / 2
                            ),
                            // nombre del fichero id alarma.jpg
                            imageCursor.getLong(
                                    imageCursor.getColumnIndex("ID")
                            ) + ".jpg",
                            Uri.parse(
                                    imageCursor.getString(
                                            imageCursor.getColumnIndex("imagen")
                                    )
                            )
                        );
                        imageCursor.moveToNext();
                    }
                }
                imageCursor.close();
            }
        } else {
            // conversion de imagenes, una sola vez
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The flag defaults to true, so the first run on API 29 or later starts the
                // conversion and then clears the flag. Below API 29 the flag is left untouched.
                if (prefs.getBoolean("convierteImagen", true)) {
                    Thread convierteImagenes = new Thread(new WorkerTask(this, 1));
                    convierteImagenes.start();
                    prefs.edit().putBoolean("convierteImagen", false).apply();
                }
            }
            // conversion de sonidos, una sola vez
            if (prefs.getBoolean("convierteSonido", true)) {
                Thread convierteSonidos = new Thread(new WorkerTask(this, 2));
                convierteSonidos.start();
                prefs.edit().putBoolean("convierteSonido", false).apply();
            }
        }
        // A single close covers the three alarm queries and the image query above, which all go
        // through this helper.
        mDbHelper.close();
    }
}

/*
 * Runs one of three maintenance jobs on a ReinicioWorker's private files, chosen by kind. Kind 0
 * deletes files in the sounds folder that no sound preference names and no alarm row uses. Kind 1
 * rebuilds a thumbnail for each .jpg in the images folder. Any other value copies sounds
 * referenced by a file path into the sounds folder through worker.copySound. Every job reads
 * worker.context, and jobs 0 and the copy job also read worker.prefs; each must be set before run,
 * or an UninitializedPropertyAccessException naming the field is thrown. Jobs 0 and the copy job
 * open an AlarmDbAdapter to query the alarmas table, then close it.
 */
package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.servicios.ReinicioWorker;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import app.alarm.AlarmDbAdapter;

import app.alarm.AppHelper;

public final class WorkerTask implements Runnable {
    /**
     * Selects the job: 0 cleans up sounds, 1 rebuilds thumbnails, and any other value copies
     * sounds.
     */
    public final int kind;
    public final ReinicioWorker worker;

    /**
     * kind is not validated, so an unexpected value, such as 5, runs the copy job.
     */
    public WorkerTask(ReinicioWorker worker, int kind) {
        this.kind = kind;
        this.worker = worker;
    }

    @Override
    public final void run() {
        // Used only by the thumbnail loop in case 1.
        int index = 0;
        switch (kind) {
            case 0: {
                // Deletes stored sounds that are neither selected in the preferences nor used by an alarm
                Intrinsics.checkNotNullParameter(worker, "this$0");
                // worker.context and worker.prefs are re-read and null-checked before every
                // use. When one is null, the exception gets the field name.
                Context context = worker.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    // Never reached, because the helper always throws; it ends the branch so
                    // context is known to be non-null below.
                    throw null;
                }
                // new File with a child of "/sounds/" resolves to the sounds folder under
                // getFilesDir().
                File soundsDir = new File(context.getFilesDir(), "/sounds/");
                // When the folder is missing, there is nothing to delete, and the database is
                // never opened.
                if (soundsDir.exists()) {
                    // Only each file's name, not its path, is compared with the preferences and
                    // the alarm rows below.
                    List<File> soundFiles = worker.listFilesRecursive(soundsDir);
                    context = worker.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // The adapter stays open for the whole loop and is closed after it.
                    AlarmDbAdapter alarmDbAdapter = new AlarmDbAdapter(context);
                    alarmDbAdapter.open();
                    SharedPreferences sharedPreferences = worker.prefs;
                    if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    context = worker.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // A missing key falls back to the sonido_defecto string, so a file with that
                    // default name is still protected.
                    String alarmSound = sharedPreferences.getString("sonidoAlarma", context.getString(R.string.sonido_defecto));
                    sharedPreferences = worker.prefs;
                    if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    context = worker.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    String reminderSound = sharedPreferences.getString("sonidoRecordatorio", context.getString(R.string.sonido_defecto));
                    sharedPreferences = worker.prefs;
                    if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    context = worker.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    String birthdaySound = sharedPreferences.getString("sonidoBirthday", context.getString(R.string.sonido_defecto));
                    for (File soundFile : soundFiles) {
                        String name = soundFile.getName();
                        // Files whose name equals any preferred sound are kept
                        // without a database query.
                        if (!Intrinsics.areEqual(name, alarmSound) && !Intrinsics.areEqual(name, birthdaySound) && !Intrinsics.areEqual(name, reminderSound)) {
                            // Counts the alarm rows whose sonido equals this file name; the name
                            // is bound to the ? parameter.
                            Cursor cursor = alarmDbAdapter.database.query(false, "alarmas", new String[]{"count(*)"}, "sonido = ?",
                                    new String[]{name}, null, null, null, null);
                            int alarmCount;
                            // A null cursor counts as no use, so the file is deleted.
                            if (cursor == null) {
                                alarmCount = 0;
                            } else {
                                // A count(*) query returns one row, so moveToFirst lands on it.
                                cursor.moveToFirst();
                                alarmCount = cursor.getInt(0);
                                cursor.close();
                            }
                            // Example: "x.mp3" is not a preferred sound; with 0 matching rows it
                            // is deleted, and with 2 it is kept.
                            if (alarmCount == 0) {
                                // The boolean result of delete is ignored, so a failed delete
                                // leaves the file with no error.
                                soundFile.delete();
                            }
                        }
                    }
                    alarmDbAdapter.close();
                }
                return;
            }
            case 1: {
                // Regenerates the thumbnails of the stored images
                Intrinsics.checkNotNullParameter(worker, "this$0");
                Context context = worker.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                File imagesDir = new File(context.getFilesDir(), "/imagenes/");
                if (imagesDir.exists()) {
                    // listFiles returns null when the path is not a readable directory; that case
                    // and an empty folder both skip the loop.
                    File[] listFiles = imagesDir.listFiles();
                    if (listFiles != null && listFiles.length != 0) {
                        int length = listFiles.length;
                        while (index < length) {
                            File imageFile = listFiles[index];
                            // index advances before the file is processed, so a skipped entry
                            // cannot stall the loop.
                            index++;
                            // Subfolders are skipped, not descended into, unlike the recursive
                            // listing in case 0.
                            if (!imageFile.isDirectory()) {
                                String name = imageFile.getName();
                                Intrinsics.checkNotNullExpressionValue(name, "file.name");
                                // The suffix test is case-sensitive: "a.jpg" is processed, but
                                // "a.JPG" is skipped.
                                if (name.endsWith(".jpg")) {
                                    context = worker.context;
                                    if (context == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("context");
                                        throw null;
                                    }
                                    // FileProvider.getUriForFile throws IllegalArgumentException
                                    // if the file lies outside the paths configured for this
                                    // authority.
                                    Uri uri = FileProvider.getUriForFile(context, "com.evtefen.misalarmas", imageFile);
                                    StringBuilder thumbnailPath = new StringBuilder();
                                    context = worker.context;
                                    if (context == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("context");
                                        throw null;
                                    }
                                    // Builds <filesDir>/thumbnail/<name>.thum; for example,
                                    // "img1.jpg" maps to .../thumbnail/img1.jpg.thum.
                                    thumbnailPath.append(context.getFilesDir());
                                    thumbnailPath.append("/thumbnail/");
                                    thumbnailPath.append(imageFile.getName());
                                    thumbnailPath.append(".thum");
                                    context = worker.context;
                                    if (context == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("context");
                                        throw null;
                                    }
                                    AppHelper.saveThumbnail(context, thumbnailPath.toString(), uri);
                                }
                            }
                        }
                    }
                }
                return;
            }
            default: {
                // Copies into the sounds folder the sounds referenced by alarms and preferences by file path;
                // the marker values and content URIs are skipped
                Intrinsics.checkNotNullParameter(worker, "this$0");
                Context context = worker.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // The sounds folder is created if missing; the result of mkdirs is not checked.
                File soundsDir = new File(context.getFilesDir(), "/sounds/");
                if (!soundsDir.exists()) {
                    soundsDir.mkdirs();
                }
                context = worker.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                AlarmDbAdapter alarmDbAdapter = new AlarmDbAdapter(context);
                alarmDbAdapter.open();
                // A row with a NULL sonidoPatch never satisfies sonidoPatch != "", so it is excluded
                // along with rows whose sonido is NULL.
                Cursor cursor = alarmDbAdapter.database.query("alarmas", new String[]{"ID", "sonido", "sonidoPatch"},
                        "sonido IS NOT NULL AND sonidoPatch != \"\"", null, null, null, null);
                // moveToFirst is called only on a non-null cursor; with zero rows, the getCount
                // test skips the loop.
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        while (!cursor.isAfterLast()) {
                            // Rows whose path equals either marker string are skipped.
                            if (!Intrinsics.areEqual(cursor.getString(cursor.getColumnIndex("sonidoPatch")), "###000###")
                                    && !Intrinsics.areEqual(cursor.getString(cursor.getColumnIndex("sonidoPatch")), "###001###")) {
                                String soundPath = cursor.getString(cursor.getColumnIndex("sonidoPatch"));
                                // Throws if sonidoPatch is null; the NULL rows the query excludes
                                // never reach here.
                                Intrinsics.checkNotNullExpressionValue(soundPath, "cursor.getString(cursor.\u2026larmas.CLAVE_SONIDOPATH))");
                                // The case-sensitive prefix test skips content URIs; a plain file
                                // path such as "/storage/a.mp3" passes and is copied.
                                if (!StringsKt.startsWith(soundPath, "content://", false)) {
                                    // copySound receives the stored sound name and its source
                                    // path, in that order.
                                    worker.copySound(cursor.getString(cursor.getColumnIndex("sonido")),
                                            cursor.getString(cursor.getColumnIndex("sonidoPatch")));
                                }
                            }
                            // Advances the cursor; the loop ends once it passes the last row.
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }
                // The database is closed before the preferences are read; the preference copies
                // below do not use it.
                alarmDbAdapter.close();
                SharedPreferences sharedPreferences = worker.prefs;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                context = worker.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // The name falls back to the sonido_defecto string, while the path at 394 falls
                // back to one of the skipped markers, so an absent path key copies nothing.
                String alarmSound = sharedPreferences.getString("sonidoAlarma", context.getString(R.string.sonido_defecto));
                sharedPreferences = worker.prefs;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                String alarmSoundPath = sharedPreferences.getString("sonidoAlarmaPath", "###001###");
                // The null tests come first and short-circuit, so areEqual and startsWith never receive a
                // null path.
                if (alarmSound != null && alarmSoundPath != null && !Intrinsics.areEqual(alarmSoundPath, "###000###")
                        && !Intrinsics.areEqual(alarmSoundPath, "###001###") && !StringsKt.startsWith(alarmSoundPath, "content://", false)) {
                    worker.copySound(alarmSound, alarmSoundPath);
                }
                sharedPreferences = worker.prefs;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                context = worker.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // The reminder pair uses the same defaults and the same filters as the alarm pair.
                String reminderSound = sharedPreferences.getString("sonidoRecordatorio", context.getString(R.string.sonido_defecto));
                sharedPreferences = worker.prefs;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                String reminderSoundPath = sharedPreferences.getString("sonidoRecordatorioPath", "###001###");
                if (reminderSound != null && reminderSoundPath != null && !Intrinsics.areEqual(reminderSoundPath, "###000###")
                        && !Intrinsics.areEqual(reminderSoundPath, "###001###") && !StringsKt.startsWith(reminderSoundPath, "content://", false)) {
                    worker.copySound(reminderSound, reminderSoundPath);
                }
                sharedPreferences = worker.prefs;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                context = worker.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // The birthday pair uses the same defaults and filters; each of the three pairs is
                // checked and copied on its own.
                String birthdaySound = sharedPreferences.getString("sonidoBirthday", context.getString(R.string.sonido_defecto));
                sharedPreferences = worker.prefs;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                String birthdaySoundPath = sharedPreferences.getString("sonidoBirthdayPath", "###001###");
                if (birthdaySound != null && birthdaySoundPath != null && !Intrinsics.areEqual(birthdaySoundPath, "###000###")
                        && !Intrinsics.areEqual(birthdaySoundPath, "###001###") && !StringsKt.startsWith(birthdaySoundPath, "content://", false)) {
                    worker.copySound(birthdaySound, birthdaySoundPath);
                }
                return;
            }
        }
    }
}

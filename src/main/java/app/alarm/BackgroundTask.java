/*
 * Runs one of two MainStart jobs. Kind 0 fetches remote config. Any other kind copies the images
 * of alarms that have one into JPEG files, and does this only while the imagenes folder under the
 * app's files directory is absent.
 */
package app.alarm;

import android.database.Cursor;
import android.net.Uri;

import com.evtefen.misalarmas.MainStart;

import java.io.File;

/**
 * Background tasks of MainStart, dispatched by kind param.
 */
public final class BackgroundTask implements Runnable {
  public final MainStart activity;
  public final int kind;

  public BackgroundTask(
      final MainStart activity,
      final int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        AppHelper.fetchRemoteConfig(activity);
        break;
      default:
        // Se comprueba si hay que convertir las imágenes a archivos
        File path = activity.getFilesDir();
        File directory = new File(path, "/imagenes/");

        if (!directory.exists()) { // Ni siquiera se ha creado la carpeta
          // Se convierten las imágenes a archivos
          AlarmDbAdapter db = new AlarmDbAdapter(activity);
          db.open();
          Cursor c = db.getAlarmsWithImage();
          if (c != null) {
            if (c.getCount() > 0) {
              while (!c.isAfterLast()) {
                // Each image is loaded at half the screen size, for example 540x960 on a 1080x1920
                // display. It is saved under the row's ID, so ID 42 becomes "42.jpg".
                AppHelper.saveImageFiles(
                    activity,
                    AppHelper.loadBitmap(
                        activity,
                        c.getString(c.getColumnIndex("imagen")),
                        c.getLong(c.getColumnIndex("ID")),
                        true,
                        false,
                        activity.getResources().getDisplayMetrics().widthPixels / 2,
                        activity.getResources().getDisplayMetrics().heightPixels / 2),
                    c.getLong(c.getColumnIndex("ID")) + ".jpg",
                    Uri.parse(c.getString(c.getColumnIndex("imagen"))));
                c.moveToNext();
              }
            }
            // The cursor is closed even when it returns no rows, and always before the database is
            // closed.
            c.close();
          }
          db.close();
        }
    }
  }
}

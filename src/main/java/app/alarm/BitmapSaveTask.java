package app.alarm;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as JPEG and, on API 29 and up, also its thumbnail. saveImageFiles runs it on a
 * new thread.
 */
public final class BitmapSaveTask implements Runnable {

    public final Bitmap bitmap;
    public final File file;
    public final Uri uri;
    public final Context context;
    public final File thumbnailFile;

    /*
     * Guardar bitmap a un archivo en segundo plano
     */
    @Override
    public final void run() {
        Uri imageUri = uri;
        // JPEG quality is 75 out of 100. The whole compressed image is held in memory before it is
        // written.
        int quality = 75;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        //comprimir bitmap a Stream de salida bytearray
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        //asignar Stream de salida al archivo
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            //obtener el bytearray y escribir bytearray en el archivo
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
        } catch (IOException e) {
            // A write error is printed, and no thumbnail is made of a missing or partial file.
            e.printStackTrace();
            return;
        }
        //Thumbnail
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //no se puede obtener un miniatura si es un recurso embebido (android_asset)
            String myuri = imageUri.toString();
            // A leading '#' marks an image embedded in the assets, which has no thumbnail of its
            // own. The uri is rebuilt from the saved file instead.
            if (myuri.charAt(0) == '#')
                imageUri = FileProvider.getUriForFile(context, context.getPackageName(), file);
            // This runs after the write above, so a rebuilt uri points at the finished JPEG.
            AppHelper.saveThumbnail(context, thumbnailFile.getAbsolutePath(), imageUri);
        }
    }

    public BitmapSaveTask(Bitmap bitmap, File file, Uri uri, Context context, File thumbnailFile){
        this.bitmap = bitmap;
        this.file = file;
        this.uri = uri;
        this.context = context;
        this.thumbnailFile = thumbnailFile;
    }

}

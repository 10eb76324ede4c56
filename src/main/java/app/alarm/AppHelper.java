package app.alarm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.preference.PreferenceManager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.vibration.VibrationPatterns;

import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.servicios.ReinicioWorker;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Static helpers for work scheduling, remote config, notification channels, image and sound
 * caching, and install checks.
 */
public class AppHelper {

    //Programar tarea (Worker) de reinicio con el listener indicado
    public static void scheduleReinicioWork(Context context, String listener){
        // The worker reads the listener name from its input under the key "Listener".
        Map<String, Object> input = new HashMap<>();
        input.put("Listener", listener);
        OneTimeWorkRequest.Builder mWorkRequestBuilder = new OneTimeWorkRequest.Builder(ReinicioWorker.class);
        Data inputData = new Data(input);
        Data.toByteArrayInternal(inputData);
        mWorkRequestBuilder.setInputData(inputData);
        OneTimeWorkRequest mRequest = mWorkRequestBuilder.build();
        // Every call uses the same name "-1" with REPLACE, so a new request displaces one still
        // pending under that name.
        WorkManager.getInstance(context).enqueueUniqueWork("-1", ExistingWorkPolicy.REPLACE, Collections.singletonList(mRequest));
    }

    //Firebase remoteconfig, es un servicio de Google para actualizar remotamente la app sin tener que volver a subirla a Play Store
    public static void fetchRemoteConfig(Activity activity){
        // The defaults are read from the XML by hand, one key and value pair per entry element.
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance(firebaseApp);
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        //leer los valores por defecto desde el XML
        Context configContext = firebaseApp.getApplicationContext();
        Map<String, String> remoteConfigDefaults = new HashMap<>();
        try {
            Resources resources = configContext.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser xml = resources.getXml(R.xml.remote_config_defaults);
                int eventType = xml.getEventType();
                String tagName = null;
                String key = null;
                String value = null;
                // tagName holds the tag whose text is expected. Text is taken only inside key or
                // value, and a pair is stored when its entry closes.
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            // An entry that lacks a key or a value is logged and dropped rather
                            // than stored with a null.
                            if (key != null && value != null) {
                                // If a key appears twice, the later entry wins.
                                remoteConfigDefaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        // Every end tag clears tagName, so whitespace between tags is never read
                        // as a key or value.
                        tagName = null;
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        switch (tagName) {
                            case "key":
                                key = xml.getText();
                                break;
                            case "value":
                                value = xml.getText();
                                break;
                            // Text directly under any other tag is ignored apart from a warning.
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Parsing stops here, but the entries collected so far are still used as defaults
            // below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        Task<Void> defaultsTask = mFirebaseRemoteConfig.setDefaultsAsync(new HashMap<String, Object>(remoteConfigDefaults));
        // On MainStart's background thread the defaults are waited for, so the values read below
        // include them; the main thread (the ringing screen) must not wait.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                Tasks.await(defaultsTask);
            } catch (ExecutionException | InterruptedException e) {
                Log.e("FirebaseRemoteConfig", "The defaults could not be set.", e);
            }
        }

        // The fetch reuses the interval saved under "minimum_fetch_interval_in_seconds".
        // The fetch chain runs asynchronously. Its completion listener is bound to the activity
        // and is dropped once the activity stops.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, new MultiResultCallback(activity));

        // These preferences are written in the same call, before the fetch above completes, so
        // they take whatever the config holds at this point.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("isMoPubAds", mFirebaseRemoteConfig.getBoolean("mo_pub_ads"))
                .putBoolean("isAdColonyAds", mFirebaseRemoteConfig.getBoolean("ad_colony_ads"))
                .putBoolean("isAudienceNetworkAds", mFirebaseRemoteConfig.getBoolean("audience_network_ads"));
        //valor activado, si no el valor por defecto, si no 0
        // A key with no activated and no default value is stored as 0 days, so the preference
        // always exists afterwards.
        long daysForFlexibleUpdate = mFirebaseRemoteConfig.getLong("days_for_flexible_update");
        // All four preferences go in one edit, and apply() writes them in the background.
        editor.putLong("days_for_flexible_update", daysForFlexibleUpdate).apply();
    }

    /**
     * Returns a power of two of at least 1 and expects positive required sizes. Example: 4000x3000
     * to 1000x750 gives 4, which decodes to exactly 1000x750.
     */
    public static int computeSampleSize(int width_original, int height_original, int width_required, int height_required) {
        int inSampleSize = 1;
        // An image already within the required size in both dimensions keeps sample size 1, so it
        // is never upscaled.
        if (height_original > height_required || width_original > width_required) {
            int halfHeight = height_original / 2;
            int halfWidth = width_original / 2;
            // Calcula el máximo exponente de 2 que haga tanto el alto como ancho de la imagen >= a los requeridos
            while ((halfHeight / inSampleSize) >= height_required && (halfWidth / inSampleSize) >= width_required) {
                // Doubling keeps the value a power of two, which is the step both decoders use.
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    //Crear nuevo canal de notificaciones si es necesario
    public static void createNotificationChannels(Context context, String idchannel, String nameChannel) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null)
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel mChannel = mNotificationManager.getNotificationChannel(idchannel);
        //No crear o modificar canal existente
        if (mChannel == null) {
            // Channel ids are compared exactly. Only this id gets a silent, low-importance
            // channel, and any other id gets the loud alarm setup.
            if (idchannel.equals("NOINMEDIATE 1.2.11")) {
                mChannel = new NotificationChannel(idchannel, nameChannel, NotificationManager.IMPORTANCE_LOW);
                mChannel.enableVibration(false);
                mChannel.enableLights(false);
                mChannel.setSound(null, null);
            } else { //el sonido se debe configurar al crear el canal. No se puede modificar después
                Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                // USAGE_ALARM plays the sound on the alarm stream, so it follows the alarm volume
                // rather than the notification volume.
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                mChannel = new NotificationChannel(idchannel, nameChannel, NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableVibration(true);
                mChannel.enableLights(true);
                mChannel.setVibrationPattern(VibrationPatterns.DEFAULT);
                mChannel.setSound(ringtoneUri, audioAttributes);
                mChannel.setLightColor(Color.RED);
            }
            // Existing channels are never touched, so changes to sound or importance here reach
            // only devices that lack this id.
            mNotificationManager.createNotificationChannel(mChannel);
        }
        //Borrar canales anteriores
        mChannel = mNotificationManager.getNotificationChannel(context.getString(R.string.app_alarma));
        // The old channels are deleted on every call, even when the channel above already existed.
        if (mChannel != null)
            mNotificationManager.deleteNotificationChannel(mChannel.getId());
        mChannel = mNotificationManager.getNotificationChannel(context.getString(R.string.app_recordatorio));
        if (mChannel != null)
            mNotificationManager.deleteNotificationChannel(mChannel.getId());
        mChannel = mNotificationManager.getNotificationChannel(context.getString(R.string.app_cumpleanos));
        if (mChannel != null)
            mNotificationManager.deleteNotificationChannel(mChannel.getId());
    }

    /*
     * Guardar la imagen (y su miniatura) en app files en segundo plano, o borrarlas si el bitmap es nulo
     */
    public static void saveImageFiles(Context context, Bitmap bmp, String fileName, Uri uri) {
        // Only /imagenes/ is created here. /thumbnail/ is created later by saveThumbnail on the
        // background thread.
        File directorio = context.getFilesDir();
        File path = new File(directorio, "/imagenes/");
        if (!path.exists()) {
            path.mkdirs();
        }
        // fileName is joined into the path as given.
        File file = new File(directorio + "/imagenes/" + fileName);
        File thumbnail = new File(directorio + "/thumbnail/" + fileName + ".thum");
        // A null bitmap deletes both files, and a missing file is simply left missing.
        if (bmp == null) {
            file.delete();
            thumbnail.delete();
        } else {
            // This returns before the files are written, so a caller reading them right away may
            // find no file or the old content.
            new Thread(new BitmapSaveTask(bmp, file, uri, context, thumbnail)).start();
        }
    }

    //guardar archivo de audio desde uri en el directorio app files
    public static void cacheSoundFile(Context context, String fileName, Uri sourceUri){
        File path = new File(context.getFilesDir(),  "/sounds/");
        if (!path.exists()) {
            path.mkdirs();
        }
        String file = context.getFilesDir() + "/sounds/" + fileName;
        // An existing file with this name is kept, and the source is not read again.
        if (!(new File(file)).exists()) {
            try {
                ContentResolver resolver = context.getContentResolver();
                InputStream inputStream = resolver.openInputStream(sourceUri);
                if (inputStream != null) {
                    int available = inputStream.available(); //Returns an estimate of the number of bytes that can be read (or skipped over) from this input stream without blocking by the next invocation of a method for this input stream.
                    //buffer de como maximo 1 MiB
                    available = Math.min(available, 1048576);
                    //con un buffer vacio read() devuelve 0 y el bucle no termina
                    if (available <= 0)
                        available = 1048576;
                    // Example buffer sizes: available() of 300000 gives 300000 bytes, 5000000 is
                    // capped at 1048576, and 0 becomes 1048576.
                    byte[] bytes = new byte[available];
                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        int c;
                        // read() may fill less than the buffer, so only the c bytes read are
                        // written each time.
                        while ((c = inputStream.read(bytes)) != -1) {
                            outputStream.write(bytes, 0, c);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so the next save copies the sound again.
                        new File(file).delete();
                    }
                    // A null stream from the resolver leaves no file and raises no error.
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //solo se usa en API 29 en adelante
    @TargetApi(Build.VERSION_CODES.Q)
    public static void saveThumbnail(Context context, String file, Uri uri){
        // loadThumbnail needs API 29, which is why this is only called from the Q branch.
        File directorio = context.getFilesDir();
        File path = new File(directorio, "/thumbnail/");
        if (!path.exists()) {
            path.mkdirs();
        }
        //obtener thumbnail de una imagen
        ContentResolver resolver = context.getContentResolver();
        try {
            // The thumbnail is requested at 135x135 and stored as PNG, where the quality argument
            // 0 has no effect.
            Bitmap bitmap = resolver.loadThumbnail(
                    uri, new Size(135, 135), null);
            //obtener bitmap thumbnail a un ByteArrayOutputStream
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            //comprimir bitmap a Stream de salida bytearray
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
            bitmap.copyPixelsToBuffer(buffer);
            //asignar Stream de salida al archivo
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                //obtener el bytearray y escribir bytearray en el archivo
                // Write errors are only printed, and the caller is not told.
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     * Para saber si la app fue instalada desde Play Store (o es una version .debug sin instalador)
     */
    public static AtomicBoolean playStoreInstall;
    /**
     * Computed once per process and cached. synchronized keeps two first callers from computing it
     * twice.
     */
    public static synchronized boolean isInstalledFromPlayStore(final Context ctxt) {
        if (playStoreInstall == null) {
            boolean result = false;
            // API 30 and up reads the initiating installer. Older versions use
            // getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                String installerPackageName = null;
                try {
                    installerPackageName = ctxt.getPackageManager().getInstallSourceInfo(
                            ctxt.getPackageName()).getInitiatingPackageName();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // With no installer recorded, only package names containing ".debug" count as
                // true.
                if (installerPackageName == null)
                    result = ctxt.getPackageName().contains(".debug");
                else
                    result = installerPackageName.contains("com.android.vending");
            } else {
                String installer = ctxt.getPackageManager().getInstallerPackageName(ctxt.getPackageName());
                if (installer == null)
                    result = ctxt.getPackageName().contains(".debug");
                else
                    result = installer.contains("com.android.vending");
            }
            // The cache is filled even when the lookup failed, so a false result is kept for the
            // rest of the process.
            playStoreInstall = new AtomicBoolean(result);
        }
        return playStoreInstall.get();
    }

    public static AtomicBoolean espressoDetected;
    /**
     * True when either the AndroidX or the older support Espresso class is present. The result is
     * cached once per process.
     */
    public static synchronized boolean isEspressoRunning() {
        if (espressoDetected == null) {
            // result starts true and becomes false only when both class lookups fail.
            boolean result = true;
            try {
                Class.forName("androidx.test.espresso.Espresso");
            } catch (ClassNotFoundException e) {
                try {
                    Class.forName("android.support.test.espresso.Espresso");
                } catch (ClassNotFoundException ex) {
                    result = false;
                }
            }
            espressoDetected = new AtomicBoolean(result);
        }
        return espressoDetected.get();
    }

    //Para obtener bitmap de una imagen desde la url que almacena
    public static Bitmap loadBitmap(Context ctx, String namefile, long id, boolean ignoreCopy, boolean noCopia, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        // A null name returns null before any file is checked.
        if (namefile == null) return null;
        // The saved copy is found by id, not by namefile. It matches saveImageFiles only when that
        // fileName was id + ".jpg".
        String fileBackup = "/imagenes/" + id + ".jpg";
        File file = new File(ctx.getFilesDir(), fileBackup);
        // Screen size in pixels bounds the decoded size on most paths.
        int height = ctx.getResources().getDisplayMetrics().heightPixels;
        int width = ctx.getResources().getDisplayMetrics().widthPixels;
        if (ignoreCopy || !file.exists()){ //si no existe una copia guardada en la App o si se pide ignorarla, cargar el recurso original
            // With noCopia, a missing or ignored copy gives null instead of loading the original.
            if (noCopia) return null;
            // The asset path is the text after '#'. Asset images are decoded at full size, and any
            // error gives null.
            if (namefile.charAt(0) == '#') {
                //para imagenes embebidas en android_asset
                try {
                    AssetManager assets = ctx.getAssets();
                    InputStream inputStream = assets.open(namefile.substring(1));
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } catch (Exception e){
                    return null;
                }
            } else {
                Uri selectedImage = Uri.parse(namefile);
                ContentResolver cr = ctx.getContentResolver();
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // From a uri on API 28 and up, decoding is downsampled toward the screen
                        // size, and reqWidth and reqHeight are not used on this path.
                        ImageDecoder.OnHeaderDecodedListener onHeaderDecoderListener = new DownsampleListener(width, height);
                        ImageDecoder.Source source = ImageDecoder.createSource(cr, selectedImage);
                        bitmap = ImageDecoder.decodeBitmap(source, onHeaderDecoderListener);
                    } else
                        bitmap = MediaStore.Images.Media.getBitmap(cr, selectedImage);
                } catch (Exception e) {
                    return null;
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //se usa para cuando el tamaño es mayor al screen size
                ImageDecoder.OnHeaderDecodedListener onHeaderDecoderListener = new ScreenSizeDecodeListener(reqWidth, width, reqHeight, height);
                try {
                    ImageDecoder.Source source = ImageDecoder.createSource(file);
                    bitmap = ImageDecoder.decodeBitmap(source, onHeaderDecoderListener);
                    return bitmap;
                } catch (Exception e) {
                    return null;
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true; //to get dimensions for a large image
                // A bounds-only decode returns null and only fills outWidth and outHeight.
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                //obtener dimensiones de la imagen para calcular el inSampleSize
                int w = options.outWidth;
                int h = options.outHeight;
                // If either requested dimension exceeds the screen, the screen size is used for
                // both. Example: a request of 3000x500 on a 1080x2400 screen uses 1080x2400.
                if (reqWidth > width || reqHeight > height)
                    options.inSampleSize = AppHelper.computeSampleSize(w, h, width, height);
                else {
                    options.inSampleSize = AppHelper.computeSampleSize(w, h, reqWidth, reqHeight);
                }
                // This must be reset, or the second decode would again return only the bounds.
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            }
        }
        return bitmap;
    }

    /* Ocultar panel de opciones flotantes
     * el estado resultante siempre es close
     */
    public static void hideFabMenu(Activity activity) {
        // All four ids must exist in the layout, since each is used without a null check.
        FloatingActionButton fab = activity.findViewById(R.id.fab);
        ImageButton fab1 = activity.findViewById(R.id.fab_alarma);
        ImageButton fab2 = activity.findViewById(R.id.fab_recordatorio);
        ImageButton fab3 = activity.findViewById(R.id.fab_cumpleanos);
        Animation close = AnimationUtils.loadAnimation(activity, R.anim.fab_close);
        // Being clickable stands for being open, so only open buttons animate. The sub buttons
        // close before the main one.
        if (fab3.isClickable()) {
            fab3.startAnimation(close);
            fab3.setClickable(false);
        }
        if (fab2.isClickable()) {
            fab2.startAnimation(close);
            fab2.setClickable(false);
        }
        if (fab1.isClickable()) {
            fab1.startAnimation(close);
            fab1.setClickable(false);
        }
        if (fab.isClickable()) {
            fab.startAnimation(close);
            fab.setClickable(false);
        }
        // The main button ends hidden as well as unclickable, whatever state it started in.
        if (fab.getVisibility() == View.VISIBLE)
            fab.setVisibility(View.INVISIBLE);
    }

}

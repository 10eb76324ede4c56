package com.evtefen.misalarmas.servicios;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.evtefen.misalarmas.R;

import app.tasks.PlaybackStartListener;

/**
 * Servicio para la reproducción del sonido de las alarmas.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnErrorListener {
    /**
     * Instancia interna para poder reproducir audio mediante llamadas.
     */
    public MediaPlayer player;

    /**
     * Binder que se devuelve cuando se realiza el binding, seria el punto de comunicacion
     * entre el servicio y las llamadas.
     */
    public final IBinder mBinder = new LocalBinder();

    /**
     * Constructor de la clase
     */
    public MediaPlayerService() {
        // The player exists from construction. onDestroy releases it and sets the field to null,
        // and the timer callbacks check for null before using it.
        player = new MediaPlayer();
    }

    /**
     * Metodo para inicializar la clase con el nombre del fichero de sonido, la ruta
     * del fichero si es que es diferente al del repositorio creado y el modo al reproducir
     * el sonido
     *
     * @param _sonidoAlarma     String con el nombre del fichero
     * @param sonidoAlarmaPath  String con la ruta del fichero
     * @param isInmediate       boolean con el modo de entrega del sonido
     * @param redondeado        float con el valor del audio
     */
    public void initMediaPlayer(String _sonidoAlarma, String sonidoAlarmaPath, boolean isInmediate, float redondeado) {

        // Two marker values in sonidoAlarmaPath bypass the file name. "###001###" plays the
        // default system tone, and "###000###" sets no data source, so nothing is prepared. Any
        // other path plays filesDir/sounds/ plus _sonidoAlarma.
        String sonidoAlarma;
        if (sonidoAlarmaPath.equals("###000###") || sonidoAlarmaPath.equals("###001###")) {
            sonidoAlarma = sonidoAlarmaPath;
        } else {
            sonidoAlarma = getFilesDir() + "/sounds/" + _sonidoAlarma;
        }

        player.setOnErrorListener(this);
        player.setOnPreparedListener(new PlaybackStartListener(this));

        // Sonido por defecto: el de alarma, si no el de notificacion y si no el tono de llamada
        Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (ringtone == null) {
            ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (ringtone == null) {
                ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }
        // Immediate alarms use alarm usage on the alarm stream, and the rest use notification
        // usage, so each follows the volume of its own stream.
        if (isInmediate) {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                    .setLegacyStreamType(AudioManager.STREAM_ALARM)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
        } else {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
        }
        // Looping keeps the tone sounding until a timer pauses it or the service is destroyed. The
        // wake mode keeps the CPU awake during playback and needs the WAKE_LOCK permission.
        player.setLooping(true);
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setVolume(redondeado,redondeado);

        if (!sonidoAlarma.equals("###001###") && !sonidoAlarma.equals("###000###")) {


            try {
                player.setDataSource(sonidoAlarma);
                // Preparation is asynchronous, and playback is left to the PlaybackStartListener
                // set above.
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();

                Log.e(this.getPackageName(),"MediaPlayerService.initMediaPlayer -> MediaPlayerService.sonidoAlarmaPath: "+sonidoAlarmaPath+
                        "\n**ERROR**:\n"+e.getMessage());

                Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                // If the custom file fails for any reason, execution falls through to the default
                // tone below.
                sonidoAlarma = "###001###";
            }


        }
        if (sonidoAlarma.equals("###001###")) {
            try {
                player.setDataSource(this, ringtone);
                player.prepareAsync();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The replay timer runs 180,000 ms with one-minute ticks, and the pause timer runs
        // 3,600,000 ms with three-minute ticks. Both are rebuilt on every call.
        replayTimer = new ReplayTimer(3 * 1000 * 60, 1000 * 60);
        pauseTimer = new PauseTimer(60 * 1000 * 60, 3 * 1000 * 60);

    }

    /**
     * Bindea con el servicio
     *
     * @param intent  Intent con los datos de la llamada  al servicio
     */
    @Override
    public IBinder onBind(Intent intent) {
        Bundle extras;
        if (intent!=null) {
            extras = intent.getExtras();
            if (extras != null) {
                // The 0–100 setting maps to a 0–1 gain on a log scale: 0 gives 0, 50 gives 1 −
                // ln51/ln101 ≈ 0.15, 90 gives 0.48, and 100 gives 1.0.
                float volume = (float) (1.0 - Math.log(101 - extras.getInt("sonidoVolume", 100)) / Math.log(101.0));

                initMediaPlayer(extras.getString("sonidoAlarma", getString(R.string.sonido_defecto)),
                        extras.getString("sonidoAlarmaPath", "###001###"),
                        extras.getBoolean("isInmediate", true), volume);
            }
        }
        return mBinder;
    }

    /**
     * Detectado error en el MediaPlayer
     *
     * @param mp    MediaPlayer instance que ha lanzado el error
     * @param what  Tipo de error
     * @param extra Valor del error si lo tuviera
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call its completion listener after the error.
        return false;
    }


    /**
     * Destruye la clase del servicio
     */
    @Override
    public void onDestroy() {
        if (player != null) {
            if (player.isPlaying()) player.stop();
            player.release();
            player = null;
        }
        // replayTimer is always created together with pauseTimer, so one null check covers both.
        if (pauseTimer != null) {
            pauseTimer.cancel();
            replayTimer.cancel();
        }
    }

    /**
     * Inicia el sonido al arrancar el servicio.
     *
     * @param intent    Objeto Intent con los parametros recibidos
     * @param flags     Flags del metodo
     * @param startId   Int con el Id de arranque
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras;
        if (intent!=null) {
            extras = intent.getExtras();
            if (extras != null) {
                float volume = (float) (1.0 - Math.log(101 - extras.getInt("sonidoVolume", 100)) / Math.log(101.0));

                initMediaPlayer(extras.getString("sonidoAlarma", getString(R.string.sonido_defecto)),
                        extras.getString("sonidoAlarmaPath", "###001###"),
                        extras.getBoolean("isInmediate", true), volume);

                // The service is sticky only when extras arrived. A sticky restart delivers a null
                // intent, which ends at START_NOT_STICKY below.
                return START_STICKY;

            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Binder que se devuelve al enlazar con el servicio.
     */
    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    /**
     * CountDownTimer para controlar el reinicio del sonido de alarma
     */
    public class ReplayTimer extends CountDownTimer {

        public ReplayTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            //reproduciendo desde segundo 0
            if(player!=null) {
                // Restarts the tone from the beginning after the three-minute pause.
                player.seekTo(0);
                player.start();
            }
        }
    }


    /**
     * CountDownTimer para controlar el reinicio del sonido de alarma
     */
    public ReplayTimer replayTimer;

    /**
     * CountDownTimer para controlar la pausa del sonido de alarma
     */
    public class PauseTimer extends CountDownTimer {
        public PauseTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(player!=null) {
                // The first tick fires at start with about 3,600,000 ms left, and the 3,590,000
                // cutoff skips it. Pausing begins at the next tick, near 3,420,000 ms, and each
                // pause starts the replay timer, which resumes the tone three minutes later.
                if (player != null && player.isPlaying() && millisUntilFinished < 3590000L) {
                    player.pause();
                    SystemClock.sleep(10);
                    replayTimer.start();
                }
            }

        }

        @Override
        public void onFinish() {
            // After the hour the tone stays paused, and any pending replay is cancelled.
            if(player != null && player.isPlaying()) {
                player.pause();
            }
            replayTimer.cancel();

        }
    }

    /**
     * CountDownTimer para controlar la pausa del sonido de alarma
     */
    public PauseTimer pauseTimer;


}

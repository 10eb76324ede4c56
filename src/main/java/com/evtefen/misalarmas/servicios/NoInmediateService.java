/*
 * Shows a non-immediate alarm only once the screen turns on. onStartCommand puts the service in
 * the foreground with an ongoing notification, then either drops an alarm whose waiting limit has
 * passed or registers a screen-on receiver. When that receiver fires, it launches
 * MostrarAlarmaActivity with the start intent's extras unless the limit has passed in the
 * meantime. It then unregisters itself, reschedules alarm types 0, 1 and 6 through
 * AlarmUtils.repeatAlarm, and stops this start. The alarm id, type, birthday group and time limit
 * all arrive as intent extras.
 */
package com.evtefen.misalarmas.servicios;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.evtefen.misalarmas.MainStart;
import com.evtefen.misalarmas.MostrarAlarmaActivity;
import com.evtefen.misalarmas.R;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

import app.alarm.AlarmUtils;
import app.alarm.AppHelper;

/**
 * Clase para tratar las alarmas no inmediatas
 */
public final class NoInmediateService extends Service {

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, final int startId) {
        if (intent == null) {
            // A sticky restart arrives with a null intent, which carries no alarm data to act on,
            // so the service stops.
            stopSelfResult(startId);
            return super.onStartCommand(intent, flags, startId);
        }
        // Missing extras default to 0, and a maxTimeInMillis of 0 means there is no waiting limit,
        // as both time checks below treat it.
        final long alarmId = intent.getLongExtra("alarmaID", 0L);
        final int tipoAlarma = intent.getIntExtra("tipoAlarma", 0);
        final long grupoBirthday = intent.getLongExtra("grupoBirthday", 0L);
        final long maxTimeInMillis = intent.getLongExtra("maxTimeInMillis", 0L);
        final String mensajeAlarma = intent.getStringExtra("mensajeAlarma");
        final String notificationTitle = getString(R.string.lit_no_inmediate);
        String channelId = "NOINMEDIATE 1.2.11";
        // Notification channels exist only from API 26, so the channel is created only there; on
        // older versions NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppHelper.createNotificationChannels(this, channelId, notificationTitle);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainStart.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentTitle(notificationTitle);
        notificationBuilder.setContentText(mensajeAlarma);
        notificationBuilder.setTicker(notificationTitle);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_foreground);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setOngoing(true);
        Notification notification = notificationBuilder.build();
        // The foreground notification id is the alarm id narrowed to int, so only its low 32 bits
        // count.
        startForeground((int) alarmId, notification);
        // Mutable holder that lets the anonymous receiver read its own reference and unregister
        // itself after the first screen-on event.
        Ref.ObjectRef<BroadcastReceiver> br = new Ref.ObjectRef<>();
        // The alarm counts as expired when a limit is set and already reached. With
        // maxTimeInMillis 1000 and a current time of 2000, the alarm is not shown; it is only
        // rescheduled, for types 0, 1 and 6.
        if (!(maxTimeInMillis == 0 || maxTimeInMillis > System.currentTimeMillis())) {
            Log.i("misalarmas", "NoInmediateService.doWork -> Tiempo de espera superado, no se arranca ID: " + alarmId + " tipo: " + tipoAlarma + " JobID: " + startId);
            if (tipoAlarma == 0 || tipoAlarma == 1 || tipoAlarma == 6) {
                AlarmUtils.repeatAlarm(getApplicationContext(), alarmId, grupoBirthday);
            }
            // Stops the service, and with it the notification, only if no later start arrived.
            stopSelfResult(startId);
            return Service.START_NOT_STICKY;
        }
        Log.i(this.getPackageName(),"NoInmediateService.onStartCommand -> ID: " + alarmId + " tipo: " + tipoAlarma + " JobID: " + startId);
        // se espera a que se encienda la pantalla para mostrar la alarma
        br.element = new BroadcastReceiver() {
            public void onReceive(@NotNull Context context, @NotNull final Intent receivedIntent) {
                Log.i(getPackageName(), "NoInmediateService.arrancaAlarma -> ID: " + alarmId + " tipo: " + tipoAlarma + " JobID: " + startId);
                // The limit is checked again because the screen may turn on long after the
                // receiver was registered.
                if (maxTimeInMillis != 0 && maxTimeInMillis <= System.currentTimeMillis()) {
                    Log.i(getPackageName(), "NoInmediateService.arrancaAlarma -> No se arranca la alarma debido a que se ha superado maximo de horas en espera ID: " + alarmId + " tipo: " + tipoAlarma + " JobID: " + startId);
                } else {
                    Bundle extras = new Bundle();
                    // Copies every extra of the start intent, so the activity gets the same alarm
                    // data this service received.
                    extras.putAll(intent.getExtras());
                    Intent launcherIntent = new Intent(context, MostrarAlarmaActivity.class);
                    // NEW_TASK is needed to start an activity from a non-activity context, and
                    // MULTIPLE_TASK lets each alarm open its own task.
                    launcherIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    launcherIntent.putExtras(extras);
                    context.startActivity(launcherIntent);
                }
                // Unregistering here makes each receiver fire only once, whether or not the alarm
                // was shown.
                context.unregisterReceiver(br.element);
                if (tipoAlarma == 0 || tipoAlarma == 1 || tipoAlarma == 6) {
                    AlarmUtils.repeatAlarm(context, alarmId, grupoBirthday);
                }
                stopSelfResult(startId);
            }
        };
        // The receiver is registered on the application context, and screen-on broadcasts reach
        // only receivers registered at runtime, not ones declared in the manifest.
        getApplicationContext().registerReceiver(br.element, new IntentFilter(Intent.ACTION_SCREEN_ON));
        return Service.START_STICKY;
    }


    /**
     *
     * @param intent Intent arrancado
     */
    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }
}

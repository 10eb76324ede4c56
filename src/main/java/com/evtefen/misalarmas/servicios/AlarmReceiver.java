package com.evtefen.misalarmas.servicios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.evtefen.misalarmas.MostrarAlarmaActivity;

import org.jetbrains.annotations.NotNull;

import app.alarm.AlarmUtils;

/**
 * Recibe las alertas programadas por AlarmUtils. Una alerta inmediata abre la pantalla de la
 * alarma; una no inmediata arranca NoInmediateService, que espera a que se encienda la pantalla.
 */
public final class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(@NotNull Context context, @NotNull Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        int tipoAlarma = extras.getInt("tipoAlarma", 0);
        long alarmaID = extras.getLong("alarmaID", 0);
        long grupoBirthday = extras.getLong("grupoBirthday", 0);
        Log.i("misalarmas", "AlarmReceiver.onReceive -> ID: " + alarmaID + " tipo: " + tipoAlarma);
        // El aviso de "sin eventos" (tipo 99) también es inmediato
        if (extras.getBoolean("isInmediate", true)) {
            Intent launcherIntent = new Intent(context, MostrarAlarmaActivity.class);
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            launcherIntent.putExtras(extras);
            context.startActivity(launcherIntent);
            // las alarmas repetitivas programan su siguiente alerta, igual que en NoInmediateService
            if (tipoAlarma == 0 || tipoAlarma == 1 || tipoAlarma == 6) {
                AlarmUtils.repeatAlarm(context, alarmaID, grupoBirthday);
            }
        } else {
            // maximo de horas en espera para los cumpleaños no inmediatos, 0 = sin limite
            long maxTimeInMillis = 0;
            if (tipoAlarma == 6 || tipoAlarma == 7) {
                int horas = PreferenceManager.getDefaultSharedPreferences(context).getInt("maxNoInmediateBirthday", 0);
                if (horas > 0) maxTimeInMillis = System.currentTimeMillis() + horas * 3600000L;
            }
            Intent serviceIntent = new Intent(context, NoInmediateService.class);
            serviceIntent.putExtras(extras);
            serviceIntent.putExtra("maxTimeInMillis", maxTimeInMillis);
            // NoInmediateService llama a startForeground
            ContextCompat.startForegroundService(context, serviceIntent);
        }
    }
}

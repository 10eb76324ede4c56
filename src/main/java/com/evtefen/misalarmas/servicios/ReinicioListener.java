/*
 * Turns boot, reboot, shutdown and package broadcasts into a scheduled restore of the alarms. Each
 * recognised action calls AppHelper.scheduleReinicioWork with a tag and returns. The tags are the
 * same strings ReinicioWorker.doWork switches on. Any other action is only logged.
 */
package com.evtefen.misalarmas.servicios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.jetbrains.annotations.NotNull;

import app.alarm.AppHelper;

/**
 * Clase que recibe los broadcast de reinicio del movil y de actualizacion del software.
 */
public final class ReinicioListener extends BroadcastReceiver {

    /**
     * Evento de broadcast recibido
     *
     * @param context   Aplication Context
     * @param intent    Intent recibido con el fin del broadcast
     */
    @Override
    public void onReceive(@NotNull Context context, @NotNull Intent intent) {

        // A broadcast with no action is ignored, without logging.
        if(intent.getAction() != null) {
            // Standard and vendor quick-boot actions, for both power on and power off, lead to the
            // same restore as a normal boot, as does shutdown.
            switch (intent.getAction()) {
                case "android.intent.action.BOOT_COMPLETED":
                    AppHelper.scheduleReinicioWork(context, "ReinicioListener");
                    return;
                case "android.intent.action.ACTION_BOOT_COMPLETED":
                    AppHelper.scheduleReinicioWork(context, "ReinicioListener");
                    return;
                case "android.intent.action.REBOOT":
                    AppHelper.scheduleReinicioWork(context, "ReinicioListener");
                    return;
                case "android.intent.action.QUICKBOOT_POWERON":
                    AppHelper.scheduleReinicioWork(context, "ReinicioListener");
                    return;
                case "android.intent.action.QUICKBOOT_POWEROFF":
                    AppHelper.scheduleReinicioWork(context, "ReinicioListener");
                    return;
                case "android.intent.action.LOCKED_BOOT_COMPLETED":
                    AppHelper.scheduleReinicioWork(context, "ReinicioListener");
                    return;
                case "com.htc.intent.action.QUICKBOOT_POWERON":
                    AppHelper.scheduleReinicioWork(context, "ReinicioListener");
                    return;
                case "com.htc.intent.action.QUICKBOOT_POWEROFF":
                    AppHelper.scheduleReinicioWork(context, "ReinicioListener");
                    return;
                // Package replacement and unsuspension use the UpgradeListener tag. In
                // ReinicioWorker that tag also starts an extra conversion task before the alarms
                // are restored.
                case "android.intent.action.MY_PACKAGE_REPLACED":
                    AppHelper.scheduleReinicioWork(context, "UpgradeListener");
                    return;
                case "android.intent.action.MY_PACKAGE_UNSUSPENDED":
                    AppHelper.scheduleReinicioWork(context, "UpgradeListener");
                    return;
                case "android.intent.action.ACTION_SHUTDOWN":
                    AppHelper.scheduleReinicioWork(context, "ReinicioListener");
                    return;
                default:
                    break;
            }
            // Reached only through the default branch, because every matched case returns.
            Log.i("misalarmas", "ReinicioListener.onReceive -> reinicio detectado, itent.action desconocido: "+intent.getAction());
        }
    }
}

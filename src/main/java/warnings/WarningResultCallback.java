package warnings;

import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.evtefen.misalarmas.ui.avisos.AvisosFragment;

import app.alarm.AppHelper;

/**
 * Result of the settings screen opened from a warning: the flag is read again and the warnings
 * are checked. Index 0 is the overlay permission, 1 the battery optimisation, 2 the autostart.
 */
public final class WarningResultCallback implements ActivityResultCallback<ActivityResult> {
    public final AvisosFragment fragment;
    public final int index;

    public WarningResultCallback(AvisosFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Context context = fragment.requireContext();
        switch (index) {
            case 0:
                fragment.viewModel.overlayPermissionMissing = !Settings.canDrawOverlays(context);
                fragment.checkWarnings();
                break;
            case 1:
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                fragment.viewModel.batteryOptimized = !pm.isIgnoringBatteryOptimizations(context.getPackageName());
                fragment.checkWarnings();
                break;
            default:
                AppHelper.scheduleReinicioWork(context, "AvisosAutoStart");
                break;
        }
    }
}

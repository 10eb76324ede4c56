/*
 * Asks the user for permission to draw over other apps, then reports when that permission is still
 * missing. showOverlayPermissionDialog shows an app-titled dialog whose OK button is handled by
 * DialogClickListener. onActivityResult shows a short snackbar for a result with request code 5469
 * if the permission was not granted.
 */
package app.alarm;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evtefen.misalarmas.R;
import com.google.android.material.snackbar.Snackbar;

public class OverlayPermissionActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;

    public static void showOverlayPermissionDialog(Activity activity) {
        // Nothing is shown once the permission is already granted, so calling this on each start
        // is harmless.
        if (!Settings.canDrawOverlays(activity)) {
            View view = View.inflate(activity, R.layout.admob_title_dialog, null);
            TextView tituloDialog = view.findViewById(R.id.txt_title_dialog);
            String titulo = activity.getString(R.string.app_name);
            tituloDialog.setText(titulo);

            AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
            alert_dialog_builder.setCustomTitle(view);
            String msg = activity.getString(R.string.msg_dialog_permiso_ventanas);
            alert_dialog_builder.setMessage(msg);
            alert_dialog_builder.setPositiveButton(android.R.string.ok, new DialogClickListener(activity));
            // A dialog is not shown over an activity that is already finishing.
            if (!activity.isFinishing())
                alert_dialog_builder.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //avisar si no se concedió el permiso para superponer ventanas
        if (requestCode == 5469) {
            // The permission is checked again instead of trusting resultCode, so the snackbar
            // reflects the actual current setting.
            if (!Settings.canDrawOverlays(this)) {
                CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinator_layout);
                final Snackbar snack = Snackbar.make(coordinatorLayout, getString(R.string.msg_dialog_nohay_permiso), Snackbar.LENGTH_SHORT);
                snack.show();
            }
        }
    }

}

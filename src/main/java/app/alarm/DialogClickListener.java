/*
 * Routes a dialog button click to one of three behaviors chosen when the listener is built:
 * refreshing MainActivity's filter menu, leaving the ProximosEventos screen, or opening
 * overlay-permission settings. The constructor overload fixes both the action code and the target
 * object that onClick casts back.
 */
package app.alarm;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.navigation.Navigation;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.proximos.ProximosEventos;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds 0, 1 or 2. Java picks the overload from the argument's static type, so a MainActivity
     * passed as a plain Activity gets action 2.
     */
    public final int action;
    public final Object target;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.updateFilterMenu();
                dialog.dismiss();
                break;
            case 1:
                ProximosEventos fragment = (ProximosEventos) target;
                // Navigates up from the activity's nav host, which leaves the fragment's screen,
                // and then closes the dialog.
                Navigation.findNavController(fragment.requireActivity().findViewById(R.id.nav_host_fragment)).navigateUp();
                dialog.dismiss();
                break;
            default:
                // Any other action opens the overlay-permission settings for this package with
                // request code 5469, which OverlayPermissionActivity checks. The dialog is not dismissed here.
                Activity activity = (Activity) target;
                String packageName = "package:" + activity.getPackageName();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(packageName));
                activity.startActivityForResult(intent, 5469);
                break;
        }
    }
    public DialogClickListener(MainActivity activity) {
        this.target = activity;
        this.action = 0;
    }
    public DialogClickListener(ProximosEventos fragment) {
        this.target = fragment;
        this.action = 1;
    }
    public DialogClickListener(Activity activity) {
        this.target = activity;
        this.action = 2;
    }
}

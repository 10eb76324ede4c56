package warnings;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewStub;

import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.avisos.AvisosFragment;

import app.alarm.MultiClickListener;

/**
 * Wires the button of a warning once its stub is inflated; index 0 is the overlay permission, 1 the
 * battery optimisation and 2 the new version.
 */
public final class WarningInflateListener implements ViewStub.OnInflateListener, View.OnClickListener {
    public final AvisosFragment fragment;
    public final int index;

    public WarningInflateListener(AvisosFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        View button = inflated.findViewById(R.id.btn_aviso);
        if (index == 2) {
            // The update button starts the flexible flow and hides this warning
            button.setOnClickListener(new MultiClickListener(fragment, inflated));
        } else {
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        Uri packageUri = Uri.parse("package:" + fragment.requireActivity().getPackageName());
        // The results come back to WarningResultCallback with the same index
        if (index == 0) {
            fragment.ventanasLauncher.launch(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri));
        } else {
            fragment.bateriaLauncher.launch(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri));
        }
    }
}

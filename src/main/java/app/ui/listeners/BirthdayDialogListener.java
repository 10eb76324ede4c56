package app.ui.listeners;

import android.content.DialogInterface;

import com.evtefen.misalarmas.ui.cumpleanos.CumpleanosFragment;

/**
 * One listener type serves several dialogs. Kind 0 clears the image, kind 1 saves, and every other
 * kind discards the edits.
 */
public final class BirthdayDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final CumpleanosFragment fragment;

    public BirthdayDialogListener(CumpleanosFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                // The image is cleared in the view model before the view is redrawn from it.
                fragment.viewModel.clearImage(null);
                fragment.updateImage();
                return;
            }
            case 1: {
                fragment.saveBirthday();
                return;
            }
            default: {
                // The model is reset to a new blank alarm, so the edits are dropped before ads refresh.
                fragment.viewModel.setAlarmId(0L);
                fragment.viewModel.load();
                fragment.refreshAds();
                return;
            }
        }
    }
}

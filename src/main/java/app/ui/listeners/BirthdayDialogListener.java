package app.ui.listeners;

import android.content.DialogInterface;

import com.evtefen.misalarmas.ui.cumpleanos.CumpleanosFragment;

/**
 * One listener type serves several dialogs. Kind 0 clears the image, kind 1 saves, and every other
 * kind clears the date.
 */
public final class BirthdayDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final CumpleanosFragment fragment;

    public BirthdayDialogListener(CumpleanosFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                CumpleanosFragment fragment = this.fragment;
                // The image is cleared in the view model before the view is redrawn from it.
                fragment.viewModel.setImage(null);
                fragment.updateImage();
                return;
            }
            case 1: {
                CumpleanosFragment fragment = this.fragment;
                int i2 = CumpleanosFragment.FLAG_NONE;
                fragment.saveBirthday();
                return;
            }
            default: {
                CumpleanosFragment fragment = this.fragment;
                // The date is reset to 0, and the view model is updated before ads refresh.
                fragment.viewModel.setDate(0L);
                fragment.viewModel.update();
                fragment.refreshAds();
                return;
            }
        }
    }
}

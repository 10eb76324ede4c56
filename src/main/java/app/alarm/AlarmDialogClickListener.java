package app.alarm;

import android.content.DialogInterface;

import com.evtefen.misalarmas.ui.alarmacompleta.AlarmCompletaFragment;

/**
 * action picks the button's effect: 0 saves and schedules, 1 removes the image, 2 saves from the
 * cancel dialog, any other value discards the changes.
 */
public final class AlarmDialogClickListener implements DialogInterface.OnClickListener {
    public final AlarmCompletaFragment fragment;
    public final int action;

    public AlarmDialogClickListener(final AlarmCompletaFragment fragment, final int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (action) {
            case 0: {
                fragment.prepareAlarm();
                fragment.closeAdsAndNavigate();
                final AlarmViewModel viewModel = fragment.viewModel;
                // Runs after prepareAlarm and closeAdsAndNavigate, so it reads state and alarmId as
                // they are after the save.
                fragment.listener.onAlarmAction(viewModel.state, viewModel.alarmId, (byte) 1);
                break;
            }
            case 1: {
                fragment.viewModel.clearImage(null);
                fragment.updateImage();
                break;
            }
            case 2: {
                fragment.save();
                break;
            }
            default: {
                fragment.viewModel.setAlarmId(0L);
                fragment.viewModel.load();
                fragment.closeAdsAndNavigate();
                // Only this branch dismisses the dialog itself.
                dialog.dismiss();
                break;
            }
        }
    }
}

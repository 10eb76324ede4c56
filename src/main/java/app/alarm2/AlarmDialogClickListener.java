package app.alarm2;

import android.content.DialogInterface;

import com.evtefen.misalarmas.ui.alarmacompleta.AlarmCompletaFragment;

/**
 * action picks the button's effect: 0 saves and schedules, 1 removes the image, 2 discards
 * changes, any other value resets the next trigger.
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
                fragment.saveAlarm();
                fragment.updateViews();
                final AlarmViewModel viewModel = fragment.viewModel;
                // Runs after saveAlarm and updateViews, so it reads alarmIndex and alarmId as they
                // are after the save.
                fragment.alarmScheduler.scheduleAlarm(viewModel.alarmIndex, viewModel.alarmId, (byte) 1);
                break;
            }
            case 1: {
                fragment.viewModel.setImagePath(null);
                fragment.showImage();
                break;
            }
            case 2: {
                fragment.discardChanges();
                break;
            }
            default: {
                fragment.viewModel.setNextTrigger(0L);
                fragment.viewModel.recalculate();
                fragment.updateViews();
                // Only this branch dismisses the dialog itself.
                dialog.dismiss();
                break;
            }
        }
    }
}

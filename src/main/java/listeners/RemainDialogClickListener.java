package listeners;

import android.content.DialogInterface;

import com.evtefen.misalarmas.ui.recordatoriocompleto.RemainCompletoFragment;

import java.util.Calendar;

import app.alarm.AlarmViewModel;

/**
 * Handles dialog choices. Kind 0 clears the image, 1 saves, 2 resets the model and leaves, and
 * any other kind reads which as the tapped repeat option.
 */
public final class RemainDialogClickListener implements DialogInterface.OnClickListener {

    public final RemainCompletoFragment fragment;
    public final int kind;

    public RemainDialogClickListener(RemainCompletoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                fragment.viewModel.clearImage(null);
                fragment.updateImage();
                break;
            case 1:
                fragment.saveAlarm();
                break;
            case 2:
                fragment.viewModel.setAlarmId(0L);
                fragment.viewModel.load();
                fragment.refreshAdAndNav();
                break;
            default: {
                fragment.viewModel.setPeriod(which);
                fragment.updateDateVisibility();
                AlarmViewModel viewModel = fragment.viewModel;
                // Option 0 gets frequency type 3, and every other option gets type 1.
                if (which == 0) {
                    viewModel.setAlarmType(3);
                } else {
                    viewModel.setAlarmType(1);
                }
                String value;
                if (which == 0 || which == 1) {
                    value = "1111111";
                } else if (which == 2) {
                    // One flag per weekday, only the start date's weekday set
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(fragment.viewModel.startDate);
                    // This is the weekday's offset from Monday, since the flags are Monday first in
                    // every locale. A Sunday gives 1 - 2 = -1, which wraps to 6, so the value is
                    // "0000001".
                    int dayIndex = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
                    if (dayIndex < 0) {
                        dayIndex = 6;
                    }
                    StringBuilder builder = new StringBuilder();
                    for (int day = 0; day < 7; day++) {
                        builder.append(day == dayIndex ? '1' : '0');
                    }
                    value = builder.toString();
                } else if (which == 5) {
                    value = "8";
                } else {
                    // Other options return here with the repeat option and frequency type already
                    // stored. The repeat value keeps whatever it held before.
                    return;
                }
                fragment.viewModel.setPeriodDetail(value);
                break;
            }
        }
    }

}

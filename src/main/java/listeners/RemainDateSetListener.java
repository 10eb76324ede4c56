/*
 * Receives the date picked in a DatePickerDialog and writes it to the fragment's view model as
 * epoch milliseconds in the device's default time zone. Kind 0 sets the start date and any other
 * kind sets the end date.
 */
package listeners;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.evtefen.misalarmas.ui.recordatoriocompleto.RemainCompletoFragment;

import java.util.Calendar;

public final class RemainDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final RemainCompletoFragment fragment;
    public final int kind;

    public RemainDateSetListener(RemainCompletoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (kind) {
            case 0: {
                // Start date: beginning of the chosen day
                Calendar calendar = Calendar.getInstance();
                // Calendar.set leaves the milliseconds from getInstance untouched, so they are
                // zeroed separately; month is 0-based, as DatePicker supplies it.
                calendar.set(year, month, dayOfMonth, 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                fragment.viewModel.setStartDate(calendar.getTimeInMillis());
                break;
            }
            default: {
                // End date: last millisecond of the chosen day
                fragment.clearEndDateButton.setVisibility(View.VISIBLE);
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth, 23, 59, 59);
                calendar.set(Calendar.MILLISECOND, 999);
                fragment.viewModel.setEndDate(calendar.getTimeInMillis());
                break;
            }
        }
    }

}

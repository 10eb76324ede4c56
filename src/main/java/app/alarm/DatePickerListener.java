/*
 * Turns a date picked in a DatePickerDialog into epoch milliseconds and stores it on the owning
 * fragment's view model. The constructor used sets type, and type picks the branch. For an
 * AlarmCompletaFragment the date becomes the end date at the day's last millisecond. For a
 * CumpleanosFragment it becomes the start date at the day's first millisecond. Both branches build
 * the value with Calendar.getInstance, so the device's default time zone decides the resulting
 * instant.
 */
package app.alarm;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.evtefen.misalarmas.ui.alarmacompleta.AlarmCompletaFragment;
import com.evtefen.misalarmas.ui.cumpleanos.CumpleanosFragment;

import java.util.Calendar;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Typed Object because it holds either fragment; onDateSet casts it based on type, so type and
     * owner must always come from the same constructor.
     */
    public final Object owner;
    public final int type;

    public DatePickerListener(final AlarmCompletaFragment fragment) {
        super();
        this.type = 0;
        owner = fragment;
    }

    public DatePickerListener(final CumpleanosFragment fragment) {
        super();
        this.type = 1;
        owner = fragment;
    }

    @Override
    public final void onDateSet(final DatePicker view, final int year, final int month, final int dayOfMonth) {
        switch (type) {
            case 0: {
                final AlarmCompletaFragment fragment = (AlarmCompletaFragment) owner;
                // The clear button appears once an end date is set.
                fragment.clearEndDateView.setVisibility(View.VISIBLE);
                // End date covers the whole selected day
                final Calendar calendar = Calendar.getInstance();
                // month arrives zero-based from DatePicker and is passed straight to Calendar.set,
                // so month 0 means January.
                calendar.set(year, month, dayOfMonth, 23, 59, 59);
                // set() keeps the current milliseconds, so 999 makes the end the day's last
                // millisecond.
                calendar.set(Calendar.MILLISECOND, 999);
                fragment.viewModel.setEndDate(calendar.getTimeInMillis());
                break;
            }
            // Reached by type 1, the only other value the constructors set.
            default: {
                final CumpleanosFragment fragment = (CumpleanosFragment) owner;
                final Calendar calendar = Calendar.getInstance();
                // Hours, minutes and seconds are zeroed here and milliseconds on the next line, so
                // the stored start is the first millisecond of the chosen day in local time.
                calendar.set(year, month, dayOfMonth, 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                fragment.viewModel.setStartDate(calendar.getTimeInMillis());
            }
        }
    }
}

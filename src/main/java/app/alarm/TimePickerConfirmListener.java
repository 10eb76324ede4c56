/*
 * Confirms a time choice: on click it returns the two pickers' current values as the hora and
 * minuto extras with RESULT_OK and finishes the SelectHora activity, whose caller receives them as
 * the activity result.
 */
package app.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.evtefen.misalarmas.utils.SelectHora;

public final class TimePickerConfirmListener implements View.OnClickListener {
    public final SelectHora activity;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // Values are read at click time, so whatever the pickers show at that moment is returned.
        bundle.putInt("hora", hourPicker.getValue());
        bundle.putInt("minuto", minutePicker.getValue());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // RESULT_OK marks the result as a confirmed choice.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public TimePickerConfirmListener(SelectHora activity, NumberPicker hourPicker, NumberPicker minutePicker) {
        this.activity = activity;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
    }
}

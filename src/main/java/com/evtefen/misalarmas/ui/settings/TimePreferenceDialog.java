package com.evtefen.misalarmas.ui.settings;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.evtefen.misalarmas.R;

/**
 * Dialog that edits a TimePreference through a TimePicker and stores the result in minutes.
 */
public class TimePreferenceDialog extends PreferenceDialogFragmentCompat {
    public TimePicker timePicker = null;

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // The layout pref_dialog_time must contain this picker.
        if ((timePicker = view.findViewById(R.id.edit)) == null) {
            throw new IllegalStateException("Dialog view must contain a TimePicker with id 'edit'");
        }

        Integer minutes = null;
        DialogPreference preference = getPreference();
        if (preference instanceof TimePreference) {
            minutes = ((TimePreference) preference).minutesOfDay;
        }

        // For a preference that is not a TimePreference, the picker keeps its own initial time.
        if (minutes != null) {
            // For example, 450 minutes becomes hour 7 and minute 30.
            int h = minutes / 60; //calculate hour and minutes;
            int m = minutes % 60;

            // The picker follows the device's 12 or 24 hour setting.
            boolean is24hour = DateFormat.is24HourFormat(getContext());
            timePicker.setIs24HourView(is24hour);

            timePicker.setHour(h);
            timePicker.setMinute(m);
        }
    }


    @Override
    public void onDialogClosed(boolean positiveResult) {
        if(positiveResult) {
            int hours = timePicker.getHour();
            int minutes = timePicker.getMinute();

            // For example, 19:45 becomes 1185.
            int newValue= hours*60 + minutes;
            Preference preference = getPreference();
            if (preference instanceof TimePreference) {
                ((TimePreference) preference).setTimeMinutes(newValue);

                // Store an empty fragment result under the preference key
                // A listener already registered for this key gets it at once. Otherwise the
                // empty result is kept until a listener for the key is set.
                getParentFragmentManager().setFragmentResult(preference.getKey(), new Bundle());
            }
        }
    }
}

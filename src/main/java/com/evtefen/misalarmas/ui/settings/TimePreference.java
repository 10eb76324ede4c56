/*
 * A dialog preference holding a time of day as minutes since midnight, persisted as an int. The
 * starting value comes from the default attribute, 720 when absent, or from the persisted int. It
 * then passes through setTimeMinutes, which updates the public field, persists it and refreshes
 * the summary. TimePreferenceDialog reads minutesOfDay to seed its picker and calls setTimeMinutes
 * when the dialog is confirmed.
 */
package com.evtefen.misalarmas.ui.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.evtefen.misalarmas.R;

import java.util.Calendar;
import java.util.Date;

public class TimePreference extends DialogPreference {
    public int minutesOfDay;

    // Shows the stored minutes of the day as a localized time
    @Override
    public CharSequence getSummary() {
        final Calendar c = Calendar.getInstance();
        // Only hour and minute matter, because the date parts are fixed; 450 minutes sets 7:30,
        // shown as 07:30 or 7:30 AM depending on the device's 24-hour setting.
        c.set(1, 2, 5, this.minutesOfDay / 60, this.minutesOfDay % 60);
        Date time = new Date(c.getTimeInMillis());
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(getContext());
        return timeFormat.format(time);
    }

    public TimePreference(Context context) {
        super(context);
    }

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.pref_dialog_time;
    }

    public void setTimeMinutes(int minutes) {
        this.minutesOfDay = minutes;
        persistInt(minutes);
        setSummary(getSummary());
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 720);
    }

    @Override
    public void onSetInitialValue(Object defaultValue) {
        // Without a default, the stored int is used, falling back to the current field, which is 0
        // on a fresh instance.
        setTimeMinutes(defaultValue == null ? this.getPersistedInt(this.minutesOfDay) : (Integer) defaultValue);
        setSummary(getSummary());
    }
}

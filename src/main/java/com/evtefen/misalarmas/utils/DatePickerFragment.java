/*
 * Shows a DatePickerDialog that starts at the date in the fecha argument, given in milliseconds,
 * or at today when that argument is absent or 0. The chosen date goes to the listener handed to
 * newInstance. A neutral Today button is added when the dialog is built, and its click handling is
 * replaced in onResume, once the dialog's buttons exist.
 */
package com.evtefen.misalarmas.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import app.alarm.ButtonClickListener;
import app.alarm.DismissDialogListener;

public class DatePickerFragment extends DialogFragment {

    public static final int DEFAULT_CODE = 0;
    public DatePickerDialog.OnDateSetListener dateListener;

    public DatePickerFragment() {
    }

    public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener dateListener) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.dateListener = dateListener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Si ya hay fecha cargamos la fecha, si no partimos de la fecha actual
        long timeInMillis = getArguments() == null ? 0 : getArguments().getLong("fecha", 0);
        Calendar calendar = Calendar.getInstance();

        if (timeInMillis != 0){
            calendar.setTimeInMillis(timeInMillis);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), which is the form DatePickerDialog expects.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog =new DatePickerDialog(requireActivity(), dateListener, year, month, day) ;
        dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, "Today", DismissDialogListener.datePickerDialog);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getButton only returns the button after the dialog has been shown, which has happened by
        // onResume. Setting the listener directly on the button replaces the handler that would
        // call the listener given to setButton and then dismiss, so pressing Today runs
        // ButtonClickListener instead.
        DatePickerDialog dialog = (DatePickerDialog)getDialog();
        if (dialog != null) {
            Button button = dialog.getButton((DatePickerDialog.BUTTON_NEUTRAL));
            button.setOnClickListener(new ButtonClickListener(dialog));
        }
    }
}

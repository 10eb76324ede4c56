/*
 * Activity for choosing an hour and minute with two NumberPickers, prefilled from the hora and
 * minuto intent extras. On accept it hands both pickers to TimePickerConfirmListener; cancel goes
 * to ButtonClickListener.
 */
package com.evtefen.misalarmas.utils;

import android.os.Bundle;
import android.widget.Button;
import android.widget.NumberPicker;

import com.evtefen.misalarmas.R;

import androidx.appcompat.app.AppCompatActivity;

import app.alarm.ButtonClickListener;
import app.alarm.TimePickerConfirmListener;

public class SelectHora extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_hora);

        final NumberPicker numberPickerHora = findViewById(R.id.number_hora);
        final NumberPicker numberPickerMinutos = findViewById(R.id.number_minuto);
        final Button btAceptar = findViewById(R.id.btn_aceptar);
        final Button btCancelar = findViewById(R.id.btn_cancelar);

        // Ranges are set before the values from the extras are applied, so a value such as 17
        // falls inside 0..23 rather than the picker's initial range.
        numberPickerHora.setMinValue(0);
        numberPickerHora.setMaxValue(23);
        numberPickerMinutos.setMinValue(0);
        numberPickerMinutos.setMaxValue(59);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra gives 0, so with neither extra present the pickers show 00:00.
            numberPickerHora.setValue(extras.getInt("hora",0));
            numberPickerMinutos.setValue(extras.getInt("minuto",0));
        }

        btAceptar.setOnClickListener(new TimePickerConfirmListener(this, numberPickerHora, numberPickerMinutos));
        btCancelar.setOnClickListener(new ButtonClickListener(this));
    }
}

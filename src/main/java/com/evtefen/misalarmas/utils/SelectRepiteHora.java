/*
 * Activity for choosing a number of hours between 1 and 23, starting from the horas extra or 8. On
 * accept it passes the picker to MultiClickListener; cancel uses ButtonClickListener.
 */
package com.evtefen.misalarmas.utils;

import android.os.Bundle;
import android.widget.Button;
import android.widget.NumberPicker;

import com.evtefen.misalarmas.R;

import androidx.appcompat.app.AppCompatActivity;

import app.alarm.ButtonClickListener;
import app.alarm.MultiClickListener;

public class SelectRepiteHora extends AppCompatActivity{

    public static final int DEFAULT_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_repite_hora);

        final NumberPicker numberPickerHora = findViewById(R.id.number_hora);
        final Button btAceptar = findViewById(R.id.btn_aceptar);
        final Button btCancelar = findViewById(R.id.btn_cancelar);

        // The range excludes 0, so at least 1 hour is chosen. It is set before setValue, so the
        // start value lies inside it.
        numberPickerHora.setMinValue(1);
        numberPickerHora.setMaxValue(23);

        final Bundle extras = getIntent().getExtras();
        // 8 is used both when there are no extras and when the horas key is missing.
        if (extras == null) {
            numberPickerHora.setValue(8);
        } else {
            numberPickerHora.setValue(extras.getInt("horas",8));
        }

        btAceptar.setOnClickListener(new MultiClickListener(this, numberPickerHora));
        btCancelar.setOnClickListener(new ButtonClickListener(this));


    }
}

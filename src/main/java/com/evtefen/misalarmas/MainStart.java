/*
 * Entry activity that checks the "primeraVez" preference, which counts as true when absent. When
 * true, it shows the start layout with a button listener and starts BackgroundTask mode 1 on a
 * low-priority thread; when false, it opens MainActivity and finishes. onPostCreate also starts
 * BackgroundTask mode 0 on a low-priority thread whenever there is no saved state.
 */
package com.evtefen.misalarmas;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import app.alarm.BackgroundTask;
import app.alarm.ButtonClickListener;

public final class MainStart extends AppCompatActivity {
    public SharedPreferences preferences;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.preferences = preferences;
        if(preferences.getBoolean("primeraVez", true)) {
            setContentView(R.layout.start_main);

            Button btnCompleta = findViewById(R.id.btn_completa);
            btnCompleta.setOnClickListener(new ButtonClickListener(this));
            Thread timerThread = new Thread(new BackgroundTask(this,1));
            timerThread.setPriority(Thread.MIN_PRIORITY);
            timerThread.start();
        } else {
            Intent myIntent = new Intent(this, MainActivity.class);
            startActivity(myIntent);
            finish();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if(savedInstanceState == null) {
            Thread timerThread = new Thread(new BackgroundTask(this, DEFAULT_VALUE));
            timerThread.setPriority(Thread.MIN_PRIORITY);
            timerThread.start();
        }
    }
}

/*
 * Applies the saved birthday alarm settings and starts a background birthday sync with a progress
 * bar. onCreate reads the time, immediacy, sound and group flag from the default shared
 * preferences into public fields. onResume then opens the alarm database once, counts active
 * birthday alarms, and, when the group flag is set, writes those settings onto every birthday
 * alarm row. With no active birthday alarms the activity closes at once; otherwise it sizes the
 * progress bar and passes itself, with its public fields and open database, to BirthdaySyncTask on
 * a new thread.
 */
package com.evtefen.misalarmas.ui.settings;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.preference.PreferenceManager;

import app.alarm.AlarmDbAdapter;

import com.evtefen.misalarmas.R;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.BirthdaySyncTask;

public class ActualizaCumpleActivity extends AppCompatActivity {
    public ProgressBar progressBar;
    public int stage = 1;
    public int hour, minute, birthdayCount;
    public boolean isImmediate, isGroup;
    public String sound, soundPath;
    public AlarmDbAdapter dbHelper;

    @Override
    public void onResume() {
        super.onResume();
        // The sync starts once; a later resume finds its database already open.
        if (dbHelper != null) return;
        dbHelper = new AlarmDbAdapter(this);
        dbHelper.open();
        // Number of active birthday alarms (tipoAlarma 6)
        Cursor c = dbHelper.database.query(false, "alarmas", new String[]{"count(*)"}, "isActiva= 1 and tipoAlarma=6", null, null, null, null, null);
        // A null cursor counts as no alarms.
        if (c == null)
            birthdayCount = 0;
        else {
            c.moveToFirst();
            birthdayCount = c.getInt(0);
            c.close();
        }
        if (isGroup) {
            // Apply the current birthday settings to every birthday alarm
            ContentValues args = new ContentValues();
            args.put("hora", hour);
            args.put("minutos", minute);
            args.put("isInmediate", isImmediate ? 1 : 0);
            args.put("sonido", sound);
            args.put("sonidoPatch", soundPath);
            // The update covers every row with tipoAlarma 6, active or not, while the count above
            // includes only active ones.
            dbHelper.database.update("alarmas", args, "tipoAlarma" + "=" + 6, null);
        }
        // With nothing to sync, the database is closed here and the activity ends without starting
        // the task.
        if (birthdayCount==0){
            dbHelper.close();
            finish();
        }else {
            if (isGroup)
                progressBar.setMax(birthdayCount * 3 + 1);
            else {
                Cursor cursor = dbHelper.getBirthdayGroupIds();
                int groupCount = 0;
                if (cursor != null) {
                    groupCount = cursor.getCount();
                    cursor.close();
                }
                // Otherwise it allows two steps per alarm, one per row from getBirthdayGroupIds,
                // plus one; 4 alarms and 2 groups give 4*2+2+1 = 11.
                progressBar.setMax(birthdayCount * 2 + groupCount + 1);
            }
            new Thread(new BirthdaySyncTask(this)).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actualiza_cumple);
        progressBar = findViewById(R.id.progressBar3);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // horaBirthday holds minutes since midnight and defaults to 720, which is 12:00; a stored
        // 450 splits into hour 7 and minute 30.
        hour= prefs.getInt("horaBirthday", 720)/60;
        minute= prefs.getInt("horaBirthday", 720)%60;
        isImmediate = prefs.getBoolean("isInmediateBirthday", true);
        sound = prefs.getString("sonidoBirthday", getString(R.string.sonido_defecto));
        soundPath = prefs.getString("sonidoBirthdayPath", "###001###");
        isGroup = prefs.getBoolean("isGroupBirthday", true);
    }
}

/*
 * Checks the AlarmDbAdapter rules for seeding, listing, searching, deleting and upgrading, on
 * Robolectric's SQLite. Each test opens its own adapter into the db field, and the @After method
 * closes it. Counts come from countAlarms, whose byte argument selects a filter and whose string
 * narrows by text. Ordered ids come from getAlarms, whose int argument picks the order. The
 * upgrade test writes a version-1 database and old preferences by hand before the adapter first
 * opens it.
 */
package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import com.evtefen.misalarmas.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The database rules the home list, the simple screen and upcoming events rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeDbTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AlarmDbAdapter db;

    @After
    public void close() {
        // Null when a test failed before opening, so there is nothing to close.
        if (db != null) db.close();
    }

    @Test
    public void freshDatabaseIsSeededWithTheSimpleRowHidden() {
        db = new AlarmDbAdapter(context).open();
        // Row 1 exists after seeding but is flagged deleted, which keeps it out of every count
        // below.
        try (Cursor simple = db.getAlarm(1)) {
            assertEquals(1, simple.getInt(simple.getColumnIndex("isDelete")));
        }
        // A fresh database shows three rows in all: one each under filters 1 to 3, two under
        // filter 4, and none when the boolean is true.
        assertEquals(3, db.countAlarms(false, (byte) 0, ""));
        assertEquals(1, db.countAlarms(false, (byte) 1, ""));
        assertEquals(1, db.countAlarms(false, (byte) 2, ""));
        assertEquals(1, db.countAlarms(false, (byte) 3, ""));
        assertEquals(2, db.countAlarms(false, (byte) 4, ""));
        assertEquals(0, db.countAlarms(true, (byte) 0, ""));
    }

    @Test
    public void listIsOrderedAndSearchedAsChosen() {
        db = new AlarmDbAdapter(context).open();
        ContentValues row = new ContentValues();
        row.put("hora", 0); row.put("minutos", 5); row.put("mensaje", "Zumo de O'Neill");
        row.put("tipoAlarma", 0); row.put("isActiva", 1); row.put("periodo", 1);
        row.put("detalle_periodo", "1111111"); row.put("fechaInicio", 0); row.put("fechaFin", 0);
        row.put("isDelete", 0); row.put("createdTmStamp", 0); row.put("updatedTmStamp", 0);
        // Inserted straight into the table with an apostrophe in the message, so the search below
        // must cope with a quote inside the text.
        long id = db.database.insert("alarmas", null, row);

        // Order 1 puts the new 00:05 row last and order 3 puts it first. Searching "O'Nei" finds
        // it under filter 1 but not under filter 3.
        assertEquals(List.of(3L, 4L, 2L, id), ids(db.getAlarms(false, (byte) 0, 1, null)));
        assertEquals(List.of(id, 3L, 4L, 2L), ids(db.getAlarms(false, (byte) 0, 3, "")));
        assertEquals(List.of(id), ids(db.getAlarms(false, (byte) 1, 2, "O'Nei")));
        assertEquals(0, db.countAlarms(false, (byte) 3, "O'Nei"));
    }

    @Test
    public void simpleRowIsShownOnUpdateAndOnlySoftDeleted() {
        db = new AlarmDbAdapter(context).open();
        // Updating the hidden row 1 makes it visible, so the count rises from 3 to 4.
        assertTrue(db.updateAlarm(1, 7, 30, "Pastilla", 1, true, 1, "1111111", 0, 0,
                "Sonido por defecto", "###001###", null, false, true, 0, 0));
        assertEquals(4, db.countAlarms(false, (byte) 0, ""));

        // Deleting row 1 only deactivates it and sets isDelete again, keeping the row. Row 2 is
        // removed outright, so the count falls to 2.
        assertTrue(db.deleteAlarm(1));
        assertTrue(db.deleteAlarm(2));
        try (Cursor simple = db.getAlarm(1); Cursor gone = db.getAlarm(2)) {
            assertEquals(1, simple.getInt(simple.getColumnIndex("isDelete")));
            assertEquals(0, simple.getInt(simple.getColumnIndex("isActiva")));
            assertEquals(0, gone.getCount());
        }
        assertEquals(2, db.countAlarms(false, (byte) 0, ""));
    }

    @Test
    public void versionOneDatabaseIsUpgradedWithItsRowsAndSettings() {
        // The old table lacks the later columns. Version 1 makes the adapter run its upgrade when
        // it first opens the database.
        SQLiteDatabase old = context.openOrCreateDatabase("AlarmasBBDD", Context.MODE_PRIVATE, null);
        old.execSQL("create table alarmas (ID integer primary key autoincrement, hora integer not null, minutos integer not null, mensaje text, tipoAlarma integer not null, isActiva boolean not null, periodo integer not null, detalle_periodo text not null, sonido text, imagen text, isDelete boolean not null)");
        old.execSQL("insert into alarmas (hora, minutos, mensaje, tipoAlarma, isActiva, periodo, detalle_periodo, sonido, isDelete) values (6, 45, 'Trabajo', 0, 1, 0, '1111100', 'Silencio', 0)");
        old.setVersion(1);
        old.close();
        // These older preference values must survive the upgrade unchanged.
        context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                .edit().putBoolean("primeraVez", false).putBoolean("interfaceSimple", true).commit();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("sonidoRecordatorioPath", "Sonido del sistema")
                .putString("sonidoRecordatorio", "Sonido del sistema").commit();

        // After the upgrade, periodo 0 becomes 1, isInmediate and isVibrate read 1, and the
        // "Silencio" sound maps to "###000###". The reminder sound path "Sonido del sistema"
        // becomes "###001###", while its name and both flags stay.
        db = new AlarmDbAdapter(context).open();
        try (Cursor c = db.getAlarm(1)) {
            assertEquals("Trabajo", c.getString(c.getColumnIndex("mensaje")));
            assertEquals(1, c.getInt(c.getColumnIndex("periodo")));
            assertEquals(1, c.getInt(c.getColumnIndex("isInmediate")));
            assertEquals(1, c.getInt(c.getColumnIndex("isVibrate")));
            assertEquals("###000###", c.getString(c.getColumnIndex("sonidoPatch")));
        }
        assertEquals("###001###", prefs.getString("sonidoRecordatorioPath", null));
        assertEquals("Sonido del sistema", prefs.getString("sonidoRecordatorio", null));
        assertFalse(prefs.getBoolean("primeraVez", true));
        assertTrue(prefs.getBoolean("interfaceSimple", false));
    }

    private static List<Long> ids(Cursor c) {
        List<Long> ids = new ArrayList<>();
        // Reads column 0 as the id and closes the cursor, so callers pass a fresh cursor.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) ids.add(c.getLong(0));
        c.close();
        return ids;
    }
}

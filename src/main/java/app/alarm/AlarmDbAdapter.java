/*
 * Stores alarms in one SQLite table, alarmas, and gives the rest of the app typed queries and
 * updates over it. The constructor caches three localized titles in static fields and builds a
 * DatabaseHelper. open() then gets the writable database, which makes the helper either create the
 * table with four seed rows or migrate an older schema and its preferences. Every query and update
 * method uses the database field directly, so open() must come first and close() ends their use.
 * Listing and counting share one WHERE builder, so a count covers the same rows a list would show.
 */
package app.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.evtefen.misalarmas.R;

import java.util.Calendar;

public class AlarmDbAdapter {
	/**
	 * These are static so onCreate, inside the nested helper, can read them. The constructor fills
	 * all three before the helper exists, and they are inlined as text into the seed rows' mensaje
	 * values.
	 */
	public static String remainTitle;
	public static String alarmTitle;
	public static String birthdayTitle;
    /**
     * Names the file AlarmasBBDD at schema version 14. A new install gets the full version-14
     * table from onCreate, while an existing file with a lower stored version goes through
     * onUpgrade instead.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, "AlarmasBBDD", null, 14);
            this.context = context;
        }
        /**
         * Kept because onCreate needs string resources and onUpgrade needs them along with shared
         * preferences.
         */
        public final Context context;

        @Override
        public void onCreate(SQLiteDatabase db) {
        	Log.v("DBAdapter", "Creando BBDD AlarmasBBDD version " + 14);
            // The first three seed rows take the current hour and minute from this calendar, so it
            // must be read before it is reset to midnight further down.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
        	// Seed row with tipoAlarma 1, a null imagen and isDelete 1. As the first insert into
        	// an empty autoincrement table it gets ID 1, the row deleteAlarm only marks, and it
        	// starts hidden from lists because buildWhereClause requires isDelete = 0.
        	String parar = "insert into alarmas (hora, minutos, mensaje, tipoAlarma, isActiva, periodo, detalle_periodo, fechaInicio, fechaFin, sonido, sonidoPatch, imagen, lastTimeInMillis, nextTimeInMillis, grupoBirthday, isInmediate, isVibrate, isDelete, createdTmStamp, updatedTmStamp) values ( "
        			+ cal.get(Calendar.HOUR_OF_DAY) + ", "
        			+ cal.get(Calendar.MINUTE) + ", "
        			+ "'" + remainTitle + "', "
        			+ 1 + ", "
        			+ 0 + ", "
        			+ 1 + ", "
        			+ "'1111111'" + ", "
        			+ 0 + ", "
        			+ 0 + ", '"
        			+ context.getString(R.string.sonido_defecto) + "', '" + "###001###" + "', "
        			+ "null" + ", "
        			+ 0 + ", "
        			+ 0 + ", "
        			+ 0 + ", "
        			+ 1 + ", "
        			+ 1 + ", "
        			+ 1 + ", "
        			+ 0 + ", "
        			+ 0 + ");";
            // Visible seed row (isDelete 0) of the same type and period as the one above, with
            // detalle_periodo '1111111' and an image name starting with '#'.
            String recordatorio = "insert into alarmas (hora, minutos, mensaje, tipoAlarma, isActiva, periodo, detalle_periodo, fechaInicio, fechaFin, sonido, sonidoPatch, imagen, lastTimeInMillis, nextTimeInMillis, grupoBirthday, isInmediate, isVibrate, isDelete, createdTmStamp, updatedTmStamp) values ( "
        			+ cal.get(Calendar.HOUR_OF_DAY) + ", "
        			+ cal.get(Calendar.MINUTE) + ", "
        			+ "'" + remainTitle + "', "
                    + 1 + ", "
        			+ 0 + ", "
        			+ 1 + ", "
        			+ "'1111111'" + ", "
                    + 0 + ", "
                    + 0 + ", '"
        			+ context.getString(R.string.sonido_defecto) + "', '" + "###001###" + "', "
        			+ "'#sticky_notes.jpg'" + ", "
                    + 0 + ", "
        			+ 0 + ", "
                    + 0 + ", "
                    + 1 + ", "
                    + 1 + ", "
                    + 0 + ", "
                    + 0 + ", "
                    + 0 + ");";
            // tipoAlarma 0 with detalle_periodo all zeros. Like every seed row it starts inactive
            // (isActiva 0) with nextTimeInMillis 0.
            String despertar = "insert into alarmas (hora, minutos, mensaje, tipoAlarma, isActiva, periodo, detalle_periodo, fechaInicio, fechaFin, sonido, sonidoPatch, imagen, lastTimeInMillis, nextTimeInMillis, grupoBirthday, isInmediate, isVibrate, isDelete, createdTmStamp, updatedTmStamp) values ( "
                    + cal.get(Calendar.HOUR_OF_DAY) + ", "
                    + cal.get(Calendar.MINUTE) + ", "
                    + "'" + alarmTitle + "', "
                    + 0 + ", "
                    + 0 + ", "
                    + 1 + ", "
                    + "'0000000'" + ", "
                    + 0 + ", "
                    + 0 + ", '"
                    + context.getString(R.string.sonido_defecto) + "', '" + "###001###" + "', "
                    + "'#alarm_clock.jpg'" + ", "
                    + 0 + ", "
                    + 0 + ", "
                    + 0 + ", "
                    + 1 + ", "
                    + 1 + ", "
                    + 0 + ", "
                    + 0 + ", "
                    + 0 + ");";
            // Reset to local midnight of today only after the three strings above were built,
            // since they already hold the current time.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        	// tipoAlarma 6 with periodo 4 at 12:00. fechaInicio is today's midnight in
        	// milliseconds; for example, a creation at 15:42 stores the millis of 00:00 that same
        	// day.
        	String birthday = "insert into alarmas (hora, minutos, mensaje, tipoAlarma, isActiva, periodo, detalle_periodo, fechaInicio, fechaFin, sonido, sonidoPatch, imagen, lastTimeInMillis, nextTimeInMillis, grupoBirthday, isInmediate, isVibrate, isDelete, createdTmStamp, updatedTmStamp) values ( "
        			+ 12 + ", "
        			+ 0 + ", "
        			+ "'" + birthdayTitle + "', "
        			+ 6 + ", "
        			+ 0 + ", "
        			+ 4 + ", "
        			+ "'0000000'" + ", "
        			+ cal.getTimeInMillis() + ", "
        			+ 0 + ", '"
        			+ context.getString(R.string.sonido_defecto) + "', '" + "###001###" + "', "
        			+ "'#guinea_pig.jpg'" + ", "
        			+ 0 + ", "
        			+ 0 + ", "
        			+ 0 + ", "
        			+ 1 + ", "
        			+ 1 + ", "
        			+ 0 + ", "
        			+ 0 + ", "
        			+ 0 + ");";
            // Creates the table first, then runs the four inserts, so the seed rows get IDs 1 to 4
            // in this order. An SQLException from any statement skips the ones after it and is
            // only printed, so onCreate still returns normally.
            try {
                 db.execSQL("create table alarmas (ID integer primary key autoincrement, hora integer not null, minutos integer not null, mensaje text, tipoAlarma integer not null, isActiva boolean not null, periodo integer not null, detalle_periodo text not null, fechaInicio integer not null, fechaFin integer not null, sonido text, sonidoPatch text, imagen text, lastTimeInMillis integer, nextTimeInMillis integer, grupoBirthday integer, isInmediate integer, isVibrate integer, isDelete boolean not null, createdTmStamp integer not null, updatedTmStamp integer not null);");
                 db.execSQL(parar);
                 db.execSQL(recordatorio);
                 db.execSQL(despertar);
                 db.execSQL(birthday);
            } catch (SQLException e) {
               e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.v("DBAdapter",
                    "Actualizando version de " + oldVersion + " a "
                            + newVersion + ", se borrarán todo los datos");
            // Blocks are cumulative and keyed only on oldVersion. Upgrading from 4 runs the <5,
            // <6, <8, <9, <11, <12 and <14 blocks in that order, while a file already at 11 runs
            // only <12 and <14. Order matters because the <14 block writes sonidoPatch, which the
            // <2 block adds.
            if (oldVersion < 2) {
                db.execSQL("ALTER TABLE alarmas  ADD sonidoPatch text;");
            }
            if (oldVersion < 5) {
        		// Shifts every existing periodo up by one, so 0 becomes 1. Rows created later are
        		// not touched, because this runs only when upgrading from below 5.
        		db.execSQL("UPDATE alarmas SET periodo = periodo + 1;");
        		db.execSQL("ALTER TABLE alarmas  ADD fechaInicio integer default 0;");
        		db.execSQL("ALTER TABLE alarmas  ADD fechaFin integer default 0;");
        		db.execSQL("ALTER TABLE alarmas  ADD nextTimeInMillis integer default 0;");
            }
            if (oldVersion < 6) {
        		db.execSQL("ALTER TABLE alarmas  ADD isInmediate integer default 0;");
        		// Rows of types 0, 2 and 4, the same set buildWhereClause filter 1 selects, get
        		// isInmediate 1. All other rows keep the default 0.
        		db.execSQL("UPDATE alarmas SET isInmediate = 1 WHERE tipoAlarma in (0, 2, 4)");
            }
            if (oldVersion < 8) {
        		db.execSQL("ALTER TABLE alarmas  ADD createdTmStamp integer default 0;");
        		db.execSQL("ALTER TABLE alarmas  ADD updatedTmStamp integer default 0;");
            }
            if (oldVersion < 9) {
        		// Existing rows default to vibrating (1), matching what onCreate gives the seed
        		// rows.
        		db.execSQL("ALTER TABLE alarmas  ADD isVibrate integer default 1;");
            }
            if (oldVersion < 11) {
        		db.execSQL("ALTER TABLE alarmas  ADD lastTimeInMillis integer default 0;");
        		db.execSQL("ALTER TABLE alarmas  ADD grupoBirthday integer default 0;");
            }
            if (oldVersion < 12) {
                // Copies four settings from the named preference file into the default
                // preferences. It runs only when the old file has primeraVez and is not yet marked
                // obsoleto, and it sets that mark afterwards, so the copy happens at most once per
                // old file.
                SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
                if (sharedPref.contains("primeraVez") && !sharedPref.contains("obsoleto")) {
                    SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();

                    // The fallbacks matter only when a key is missing from the old file:
                    // primeraVez true, interfaceSimple false, isAudienceNetworkAds true,
                    // fechaReview 0.
                    ed.putBoolean("primeraVez", sharedPref.getBoolean("primeraVez", true));
                    ed.putBoolean("interfaceSimple", sharedPref.getBoolean("interfaceSimple", false));
                    ed.putBoolean("isAudienceNetworkAds", sharedPref.getBoolean("isAudienceNetworkAds", true));
                    ed.putLong("fechaReview", sharedPref.getLong("fechaReview", 0));

                    ed.apply();
                    sharedPref.edit().putBoolean("obsoleto", true).apply();
                }
            }
            if (oldVersion < 14) {
        		// Rewrites sonidoPatch from the localized name stored in sonido. The listed
        		// system-tone names map to ###001### and the silence names to ###000###; any other
        		// sonido keeps its sonidoPatch.
        		db.execSQL("UPDATE alarmas SET sonidoPatch = '###001###' WHERE sonido in ('System tone', 'System to', 'Sonido del sistema', 'Son système', 'Suono del sistema', 'Som do sistema')");
        		db.execSQL("UPDATE alarmas SET sonidoPatch = '###000###' WHERE sonido in ('Silence', 'Silencio', 'Silenzio', 'Silêncio')");
        		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        		// The same name-to-marker mapping is applied to three sound preferences in turn. A
        		// missing key reads as ###001###, which matches neither list and so is not written
        		// back; custom paths are left as well.
        		String pref = prefs.getString("sonidoAlarmaPath", "###001###");
        		if (pref != null) {
        			if (pref.equals("System tone")
        					|| pref.equals("System to")
        					|| pref.equals("Sonido del sistema")
        					|| pref.equals("Son syst\u00e8me")
        					|| pref.equals("Suono del sistema")
        					|| pref.equals("Som do sistema")) {
        				prefs.edit().putString("sonidoAlarmaPath", "###001###").apply();
        			} else if (pref.equals("Silence")
    						|| pref.equals("Silencio")
    						|| pref.equals("Silenzio")
    						|| pref.equals("Sil\u00eancio")) {
        				prefs.edit().putString("sonidoAlarmaPath", "###000###").apply();
        			}
        		}
        		pref = prefs.getString("sonidoRecordatorioPath", "###001###");
        		if (pref != null) {
        			if (pref.equals("System tone")
        					|| pref.equals("System to")
        					|| pref.equals("Sonido del sistema")
        					|| pref.equals("Son syst\u00e8me")
        					|| pref.equals("Suono del sistema")
        					|| pref.equals("Som do sistema")) {
        				prefs.edit().putString("sonidoRecordatorioPath", "###001###").apply();
        			} else if (pref.equals("Silence")
    						|| pref.equals("Silencio")
    						|| pref.equals("Silenzio")
    						|| pref.equals("Sil\u00eancio")) {
        				prefs.edit().putString("sonidoRecordatorioPath", "###000###").apply();
        			}
        		}
        		pref = prefs.getString("sonidoBirthdayPath", "###001###");
        		if (pref != null) {
        			if (pref.equals("System tone")
        					|| pref.equals("System to")
        					|| pref.equals("Sonido del sistema")
        					|| pref.equals("Son syst\u00e8me")
        					|| pref.equals("Suono del sistema")
        					|| pref.equals("Som do sistema")) {
        				prefs.edit().putString("sonidoBirthdayPath", "###001###").apply();
        			} else if (pref.equals("Silence")
    						|| pref.equals("Silencio")
    						|| pref.equals("Silenzio")
    						|| pref.equals("Sil\u00eancio")) {
        				prefs.edit().putString("sonidoBirthdayPath", "###000###").apply();
        			}
        		}
            }
        }
    }

    /**
     * Null until open() and again after close(). Every method below uses it directly, so open()
     * must be called first.
     */
    public SQLiteDatabase database;
    public final DatabaseHelper dbHelper;

    public AlarmDbAdapter(Context context) {
        remainTitle = context.getString(R.string.msg_tit_dialog_remain);
        alarmTitle = context.getString(R.string.msg_tit_dialog_alarm);
        birthdayTitle = context.getString(R.string.msg_tit_dialog_birthday);
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Returns this so construction and opening can be chained. On a new or older file, the first
     * call runs onCreate or onUpgrade through getWritableDatabase.
     */
    public AlarmDbAdapter open() {
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Clearing the field makes a second call do nothing. dbHelper stays, so a later open() gets
     * the database again.
     */
    public void close() {
        if (null != database) {
        	database.close();
        	database = null;
        }
    }

    /**
     * Returns true only when a row with that ID was matched.
     */
    public boolean deleteAlarm(long rowId) {
        // row 1 is only marked as deleted, other rows are removed
        if (rowId == 1) {
            // Besides setting isDelete, this deactivates the row and clears its next time.
            // updateAlarm later sets isDelete back to 0.
            ContentValues cv = new ContentValues();
            cv.put("isActiva", 0);
            cv.put("nextTimeInMillis", 0);
            cv.put("isDelete", 1);
            return database.update("alarmas", cv, "ID=" + rowId, null) > 0;
        } else {
            return database.delete("alarmas", "ID=" + rowId, null) > 0;
        }
    }

    /**
     * Returns a cursor placed on the row with that ID, or an empty cursor when there is none. The
     * result of moveToFirst is ignored, so callers must check the cursor before reading and must
     * close it. lastTimeInMillis and the timestamps are not selected.
     */
    public Cursor getAlarm(long rowId) {
        Cursor cursor = database.query(true, "alarmas", new String[]{
                "ID", "hora", "minutos", "mensaje", "tipoAlarma", "isActiva", "periodo", "detalle_periodo", "fechaInicio",
                "fechaFin", "sonido", "sonidoPatch", "imagen", "nextTimeInMillis", "grupoBirthday", "isInmediate", "isVibrate", "isDelete"
        }, "ID=" + rowId, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Lists active, undeleted rows of one birthday group sorted by mensaje, optionally only those
     * with a non-null image. For example, groupId 3 with withImage true gives isActiva = 1 and
     * isDelete = 0 and grupoBirthday = 3 and imagen is not null. tipoAlarma is not filtered here.
     */
    public Cursor getBirthdayAlarms(long groupId, boolean withImage) {
        StringBuilder where = new StringBuilder("isActiva = 1 and ");
        where.append("isDelete = 0 and ");
        where.append("grupoBirthday = ");
        where.append(groupId);
        if (withImage) {
            where.append(" and imagen is not null");
        }
        Cursor cursor = database.query(true, "alarmas", new String[]{
                "ID", "hora", "minutos", "mensaje", "tipoAlarma", "isActiva", "periodo", "detalle_periodo", "fechaInicio",
                "fechaFin", "sonido", "sonidoPatch", "imagen", "nextTimeInMillis", "grupoBirthday", "isInmediate", "isVibrate", "isDelete"
        }, where.toString(), null, null, null, "mensaje", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Distinct grupoBirthday values of active, undeleted type-6 rows, ordered by nextTimeInMillis
     * and then mensaje.
     */
    public Cursor getBirthdayGroupIds() {
        Cursor cursor = database.query(true, "alarmas", new String[]{
                        "grupoBirthday"
                },
                "isActiva = 1 and isDelete = 0 and tipoAlarma = 6",
                null, null, null, "nextTimeInMillis, mensaje", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Unlike the other queries this one filters on neither isDelete nor isActiva. It returns
     * isDelete so the caller can tell deleted rows apart, and it leaves out rows whose imagen is
     * null or empty.
     */
    public Cursor getAlarmsWithImage() {
        Cursor cursor = database.query("alarmas", new String[]{
                "ID", "imagen", "isDelete"
        }, "imagen IS NOT NULL AND imagen != \"\"", null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Counts isActiva = 1 whatever isDelete holds. count(*) yields exactly one row; on a new
     * database, whose four seed rows are all inactive, it returns 0.
     */
    public int countActiveAlarms() {
        int rows = 0;
        Cursor cursor = database.query(false, "alarmas", new String[]{
                "count(*)"
        }, "isActiva= 1", null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            rows = cursor.getInt(0);
            cursor.close();
        }
        return rows;
    }

    /**
     * Uses the same WHERE clause as getAlarms, so for the same arguments the count covers exactly
     * the rows that list would return.
     */
    public int countAlarms(boolean mostrarInactivos, byte mostrarTipoAlarma, String search) {
        int rows = 0;
        String where = buildWhereClause(mostrarInactivos, mostrarTipoAlarma, search);
        Cursor cursor = database.query(false, "alarmas", new String[]{
                "count(*)"
        }, where, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            rows = cursor.getInt(0);
            cursor.close();
        }
        return rows;
    }

    public Cursor getAlarms(boolean mostrarInactivos, byte mostrarTipoAlarma, int orderByPos, String search) {
        String where = buildWhereClause(mostrarInactivos, mostrarTipoAlarma, search);
        String orderBy;
        // Positions outside 0 to 4 fall back to no ORDER BY, as 0 does. Text sorting uses
        // upper(mensaje) so letter case does not change the order. Positions 3 and 4 put active
        // rows first, because isActiva is 1 or 0.
        switch (orderByPos) {
            case 0: orderBy = null; break;
            case 1: orderBy = "upper(mensaje)"; break;
            case 2: orderBy = "hora, minutos, upper(mensaje)"; break;
            case 3: orderBy = "isActiva DESC, upper(mensaje)"; break;
            case 4: orderBy = "isActiva DESC, hora, minutos, upper(mensaje)"; break;
            default: orderBy = null; break;
        }
        Cursor cursor = database.query("alarmas", new String[]{
                "ID", "hora", "minutos", "mensaje", "tipoAlarma", "isActiva", "periodo", "detalle_periodo", "fechaInicio",
                "fechaFin", "sonido", "sonidoPatch", "imagen", "nextTimeInMillis", "grupoBirthday", "isInmediate", "isVibrate", "isDelete"
        }, where, null, null, null, orderBy);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Starts from isDelete = 0 and appends one optional condition per argument. A true
     * mostrarInactivos adds isActiva = 1, so only active rows remain; false keeps both. For
     * example, (true, 3, "Ana's") gives isDelete = 0 and isActiva = 1 and tipoAlarma = 6 and
     * mensaje like '%Ana''s%'.
     */
    public String buildWhereClause(boolean mostrarInactivos, byte mostrarTipoAlarma, String search) {
        StringBuilder where = new StringBuilder("isDelete");
        where.append(" = 0");
        if (mostrarInactivos) {
            where.append(" and ");
            where.append("isActiva");
            where.append(" = 1");
        }
        // Any mostrarTipoAlarma outside 1 to 4, including 0, adds no type filter. Values 1 and 2
        // split types 0 to 5 into two sets of three, and 3 and 4 select or exclude type 6.
        switch (mostrarTipoAlarma) {
            case 1:
                where.append(" and ");
                where.append("tipoAlarma");
                where.append(" IN (");
                where.append(4);
                where.append(", ");
                where.append(0);
                where.append(", ");
                where.append(2);
                where.append(")");
                break;
            case 2:
                where.append(" and ");
                where.append("tipoAlarma");
                where.append(" IN (");
                where.append(5);
                where.append(", ");
                where.append(1);
                where.append(", ");
                where.append(3);
                where.append(")");
                break;
            case 3:
                where.append(" and ");
                where.append("tipoAlarma");
                where.append(" = ");
                where.append(6);
                break;
            case 4:
                where.append(" and ");
                where.append("tipoAlarma");
                where.append(" != ");
                where.append(6);
                break;
        }
        // A null or empty search adds nothing. Otherwise the match is a substring LIKE on mensaje,
        // which SQLite compares without regard to case for ASCII letters.
        if (search != null && !search.isEmpty()) {
            where.append(" and ");
            where.append("mensaje");
            where.append(" like '%");
            // quotes are doubled so the search text stays inside the literal
            where.append(search.replace("'", "''"));
            where.append("%'");
        }
        return where.toString();
    }

    /**
     * Always writes nextTimeInMillis. lastTimeInMillis is written only when lastTime is positive,
     * so 0 or a negative value keeps the stored one. Returns true when the ID matched a row.
     */
    public boolean updateNextTime(long rowId, long nextTime, long lastTime) {
        ContentValues cvNew = new ContentValues();
        cvNew.put("nextTimeInMillis", nextTime);
        if (lastTime > 0) {
            cvNew.put("lastTimeInMillis", lastTime);
        }
        return database.update("alarmas", cvNew, "ID=" + rowId, null) > 0;
    }
    /**
     * Overwrites every editable column of one row and stores booleans as 1 or 0. It stamps
     * updatedTmStamp with the current time and forces isDelete to 0, which also restores a row
     * that deleteAlarm only marked. createdTmStamp and lastTimeInMillis are left untouched.
     */
    public boolean updateAlarm(long rowId, int hora, int minutos, String mensaje, int tipoAlarma, boolean isActiva,
    		int periodo, String periodoDetalle, long fechaInicio, long fechaFin, String sonido,
    		String sonidoPatch, String imagen, boolean isInmediate, boolean isVibrate, long next, long grupo) {
    	ContentValues cv = new ContentValues();
    	cv.put("hora", hora);
    	cv.put("minutos", minutos);
    	cv.put("mensaje", mensaje);
    	cv.put("tipoAlarma", tipoAlarma);
    	cv.put("isActiva", (isActiva? 1 : 0));
    	cv.put("periodo", periodo);
    	cv.put("detalle_periodo", periodoDetalle);
    	cv.put("fechaInicio", fechaInicio);
    	cv.put("fechaFin", fechaFin);
    	cv.put("sonido", sonido);
    	cv.put("sonidoPatch", sonidoPatch);
    	cv.put("imagen", imagen);
    	cv.put("nextTimeInMillis", next);
    	cv.put("grupoBirthday", grupo);
    	cv.put("isInmediate", (isInmediate? 1 : 0));
    	cv.put("isVibrate", (isVibrate? 1 : 0));
    	cv.put("isDelete", 0);
    	cv.put("updatedTmStamp", System.currentTimeMillis());

    	int result = database.update("alarmas", cv, "ID=" + rowId, null);

    	return result > 0;
    }

    /**
     * Deactivating also clears nextTimeInMillis to 0, while activating leaves the stored value.
     * lastTimeInMillis follows the same positive-only rule as updateNextTime.
     */
    public boolean setAlarmActive(long rowId, boolean isActive, long lastTime) {
    	ContentValues cv = new ContentValues();
    	cv.put("isActiva", (isActive? 1 : 0));
        if (!isActive) {
            cv.put("nextTimeInMillis", 0);
        }
        if (lastTime > 0) {
            cv.put("lastTimeInMillis", lastTime);
        }
    	return database.update("alarmas", cv, "ID=" + rowId, null) > 0;
    }
}

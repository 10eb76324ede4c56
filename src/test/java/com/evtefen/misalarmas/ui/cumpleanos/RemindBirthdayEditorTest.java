package com.evtefen.misalarmas.ui.cumpleanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.utils.DatePickerFragment;
import com.evtefen.misalarmas.utils.SelectHora;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import app.alarm.AlarmDbAdapter;
import app.model.AlarmItem;

/** The birthday editor as the app opens it: the FAB for a new birthday, the home list's edit action for one that exists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemindBirthdayEditorTest {
    private MainActivity activity;
    private AlarmDbAdapter db;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @Test
    public void newGroupedBirthdayFromFabIsSavedOnItsDayAtTheSettingsHour() {
        CumpleanosFragment editor = openNew();
        message().setText("Ana");
        assertFalse(activity.findViewById(R.id.btn_sonido).isEnabled());
        activity.findViewById(R.id.fila_hora).performClick();
        assertEquals(activity.getString(R.string.msg_horaSetting), text(dialog()));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.findViewById(R.id.fila_fecha).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ((DatePickerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        picker.updateDate(2030, Calendar.MARCH, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        idle();
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2030, Calendar.MARCH, 14);
        try (Cursor row = row(editor.viewModel.alarmId)) {
            assertEquals("Ana", row.getString(row.getColumnIndex("mensaje")));
            assertEquals(6, row.getInt(row.getColumnIndex("tipoAlarma")));
            assertEquals(4, row.getInt(row.getColumnIndex("periodo")));
            assertEquals(day.getTimeInMillis(), row.getLong(row.getColumnIndex("fechaInicio")));
            assertEquals(12, row.getInt(row.getColumnIndex("hora")));
            assertEquals(0, row.getInt(row.getColumnIndex("minutos")));
        }
        assertTrue(listed("Ana"));
    }

    @Test
    public void existingBirthdayKeepsEditsAcrossTheSoundScreenIsUpdatedThenDeleted() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isGroupBirthday", false).commit();
        long id = insert("Luis");
        openExisting(id);
        assertEquals("Luis", message().getText().toString());

        activity.findViewById(R.id.fila_hora).performClick();
        Intent time = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectHora.class.getName(), time.getComponent().getClassName());
        shadowOf(activity).receiveResult(time, Activity.RESULT_OK, new Intent().putExtra("hora", 9).putExtra("minuto", 30));
        idle();

        message().setText("Luis Pérez");
        activity.findViewById(R.id.btn_sonido).performClick();
        idle();
        assertEquals(R.id.sonidoFragment, nav().getCurrentDestination().getId());
        nav().navigateUp();
        idle();
        CumpleanosFragment editor = current();
        assertEquals("Luis Pérez", message().getText().toString());
        assertEquals(9, editor.viewModel.hour);
        assertFalse(editor.viewModel.ready);

        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        idle();
        try (Cursor row = row(id)) {
            assertEquals("Luis Pérez", row.getString(row.getColumnIndex("mensaje")));
            assertEquals(9, row.getInt(row.getColumnIndex("hora")));
            assertEquals(30, row.getInt(row.getColumnIndex("minutos")));
        }

        openExisting(id);
        shadowOf(activity).clickMenuItem(R.id.mnu_borrar);
        idle();
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        assertEquals(0, db().getAlarm(id).getCount());
    }

    @Test
    public void pickedImageIsShownAndRemovedAndBackOffersToDiscardTheChanges() throws Exception {
        long id = insert("Eva");
        CumpleanosFragment editor = openExisting(id);
        File png = new File(activity.getCacheDir(), "eva.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.btn_imagen).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        ImageView image = activity.findViewById(R.id.imgCumple);
        assertNotNull(image.getDrawable());

        activity.findViewById(R.id.borra_imagen).performClick();
        AlertDialog confirm = dialog();
        assertEquals(activity.getString(R.string.msg_borradoimagen), text(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(editor.viewModel.imageUri);
        assertNull(image.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.borra_imagen).getVisibility());

        message().setText("Eva M.");
        activity.onBackPressed();
        AlertDialog ask = dialog();
        assertEquals(activity.getString(R.string.msg_cancelamodif), text(ask));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        try (Cursor row = row(id)) {
            assertEquals("Eva", row.getString(row.getColumnIndex("mensaje")));
        }
    }

    private CumpleanosFragment openNew() {
        activity.findViewById(R.id.fab_cumpleanos).performClick();
        idle();
        return current();
    }

    private CumpleanosFragment openExisting(long id) {
        Bundle args = new Bundle();
        args.putInt("accion", 2);
        args.putLong("alarmaID", id);
        nav().navigate(R.id.action_nav_home_to_cumpleanosFragment, args);
        idle();
        return current();
    }

    private CumpleanosFragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (CumpleanosFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private NavController nav() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    private EditText message() {
        return activity.findViewById(R.id.txt_mensajeAlarma);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private AlarmDbAdapter db() {
        if (db == null) db = new AlarmDbAdapter(activity).open();
        return db;
    }

    private Cursor row(long id) {
        Cursor cursor = db().getAlarm(id);
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    private long insert(String message) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(1990, Calendar.JUNE, 2);
        ContentValues values = new ContentValues();
        values.put("hora", 12);
        values.put("minutos", 0);
        values.put("mensaje", message);
        values.put("tipoAlarma", 6);
        values.put("isActiva", 1);
        values.put("periodo", 4);
        values.put("detalle_periodo", "0000000");
        values.put("fechaInicio", day.getTimeInMillis());
        values.put("fechaFin", 0L);
        values.put("sonido", activity.getString(R.string.sonido_defecto));
        values.put("sonidoPatch", "###001###");
        values.put("lastTimeInMillis", 0L);
        values.put("nextTimeInMillis", 0L);
        values.put("grupoBirthday", 0L);
        values.put("isInmediate", 1);
        values.put("isVibrate", 1);
        values.put("isDelete", 0);
        values.put("createdTmStamp", System.currentTimeMillis());
        values.put("updatedTmStamp", System.currentTimeMillis());
        return db().database.insert("alarmas", null, values);
    }

    private boolean listed(String message) {
        for (AlarmItem item : activity.viewModel.alarms)
            if (message.equals(item.message)) return true;
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.evtefen.misalarmas.ui.alarmacompleta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.MostrarZoomImagen;
import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.utils.DatePickerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;

import app.alarm.AlarmDbAdapter;

/** The alarm editor as the app opens it: the FAB for a new alarm, the home list's action for one that exists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @Test
    public void newAlarmFromFabIsSavedWithItsDaysAndListed() {
        AlarmCompletaFragment editor = openNew();
        message().setText("Gimnasio");
        editor.binding.chipMonday.performClick();
        editor.binding.chipFriday.performClick();
        assertEquals("1000100", editor.viewModel.periodDetail);

        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        idle();

        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        try (Cursor row = row(editor.viewModel.alarmId)) {
            assertEquals("Gimnasio", row.getString(row.getColumnIndex("mensaje")));
            assertEquals("1000100", row.getString(row.getColumnIndex("detalle_periodo")));
            assertEquals(0, row.getInt(row.getColumnIndex("tipoAlarma")));
            assertEquals(2, row.getInt(row.getColumnIndex("periodo")));
            assertEquals(1, row.getInt(row.getColumnIndex("isActiva")));
        }
        assertTrue(shows(activity.findViewById(R.id.nav_host_fragment), "Gimnasio"));
    }

    @Test
    public void existingAlarmOpensFilledAndIsUpdatedInPlace() {
        long id = insert("Pastilla", "0000011");
        AlarmCompletaFragment editor = openExisting(id);
        assertEquals("Pastilla", message().getText().toString());
        assertTrue(editor.binding.chipSunday.isChecked());
        assertFalse(editor.binding.chipMonday.isChecked());
        long rows = count();

        message().setText("Pastilla azul");
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        idle();

        assertEquals(rows, count());
        try (Cursor row = row(id)) {
            assertEquals("Pastilla azul", row.getString(row.getColumnIndex("mensaje")));
        }
    }

    @Test
    public void deleteFromTheMenuRemovesTheAlarm() {
        long id = insert("Basura", "1111111");
        openExisting(id);
        shadowOf(activity).clickMenuItem(R.id.mnu_borrar);
        idle();
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        assertEquals(0, db().getAlarm(id).getCount());
        assertFalse(shows(activity.findViewById(R.id.nav_host_fragment), "Basura"));
    }

    @Test
    public void upWithoutChangesLeavesAndAsksForTheOverlayPermission() {
        openExisting(insert("Despertar", "1111100"));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        assertEquals(activity.getString(R.string.msg_dialog_permiso_ventanas), text(dialog()));
    }

    @Test
    public void noDaySavesASingleAlarmAfterOneConfirmation() {
        AlarmCompletaFragment editor = openNew();
        message().setText("Cita");
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        AlertDialog ask = dialog();
        assertEquals(activity.getString(R.string.msg_dialog_alarm_unica) + "\n\n" + activity.getString(R.string.es_correcto), text(ask));

        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertSame(ask, dialog());
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        try (Cursor row = row(editor.viewModel.alarmId)) {
            assertEquals(2, row.getInt(row.getColumnIndex("tipoAlarma")));
            assertEquals(0, row.getInt(row.getColumnIndex("periodo")));
        }
    }

    @Test
    public void emptyMessageIsNotSaved() {
        openNew();
        long rows = count();
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        assertEquals(activity.getString(R.string.msg_dialog_alarm_sin_mensaje), text(dialog()));
        assertEquals(R.id.alarmCompletaFragment, nav().getCurrentDestination().getId());
        assertEquals(rows, count());
    }

    @Test
    public void backWithChangesAsksAndSavesOrDiscards() {
        AlarmCompletaFragment editor = openNew();
        message().setText("Leer");
        editor.binding.chipTuesday.performClick();
        activity.onBackPressed();
        AlertDialog ask = dialog();
        assertEquals(activity.getString(R.string.msg_cancelamodif), text(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        try (Cursor row = row(editor.viewModel.alarmId)) {
            assertEquals("Leer", row.getString(row.getColumnIndex("mensaje")));
        }

        openNew();
        message().setText("Olvidar");
        long rows = count();
        activity.onBackPressed();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        assertEquals(rows, count());
    }

    @Test
    public void endDateIsTheEndOfThePickedDayAndAPastOneBlocksSaving() {
        AlarmCompletaFragment editor = openNew();
        View clearEnd = activity.findViewById(R.id.borra_fin);
        assertEquals(View.GONE, clearEnd.getVisibility());

        activity.findViewById(R.id.fila_fechaFin).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ((DatePickerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        picker.updateDate(2020, Calendar.JANUARY, 15);
        picker.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(picker.isShowing());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getDatePicker().getYear());
        picker.updateDate(2020, Calendar.JANUARY, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Calendar end = Calendar.getInstance();
        end.set(2020, Calendar.JANUARY, 15, 23, 59, 59);
        end.set(Calendar.MILLISECOND, 999);
        assertEquals(end.getTimeInMillis(), editor.viewModel.endDate);
        assertEquals(DateFormat.getDateInstance(DateFormat.FULL).format(end.getTime()), editor.binding.summaryText.getText().toString());
        assertEquals(View.VISIBLE, clearEnd.getVisibility());

        message().setText("Antigua");
        editor.binding.chipMonday.performClick();
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        assertEquals(activity.getString(R.string.msg_dialog_fecha_fin_menor_alarm), text(dialog()));
        assertEquals(R.id.alarmCompletaFragment, nav().getCurrentDestination().getId());

        clearEnd.performClick();
        idle();
        assertEquals(0L, editor.viewModel.endDate);
        assertEquals(activity.getString(R.string.lit_ilimitado), editor.binding.summaryText.getText().toString());
        assertEquals(View.GONE, clearEnd.getVisibility());
    }

    @Test
    public void soundScreenAndBackKeepsUnsavedEdits() {
        openNew();
        message().setText("Siesta");
        activity.findViewById(R.id.btn_sonido).performClick();
        idle();
        assertEquals(R.id.sonidoFragment, nav().getCurrentDestination().getId());

        nav().navigateUp();
        idle();
        AlarmCompletaFragment editor = current();
        assertEquals("Siesta", message().getText().toString());
        assertFalse(editor.viewModel.ready);
    }

    @Test
    public void pickedImageIsShownZoomedAndRemovedAfterConfirmation() throws Exception {
        AlarmCompletaFragment editor = openNew();
        File png = new File(activity.getCacheDir(), "foto.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.btn_imagen).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();

        ImageView image = activity.findViewById(R.id.imgAlarma);
        assertNotNull(image.getDrawable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.borra_imagen).getVisibility());

        image.performClick();
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(MostrarZoomImagen.class.getName(), zoom.getComponent().getClassName());
        MostrarZoomImagen zoomed = Robolectric.buildActivity(MostrarZoomImagen.class, zoom).setup().get();
        assertNotNull(((ImageView) zoomed.findViewById(R.id.imageViewZoom)).getDrawable());
        assertEquals(activity.getString(R.string.msg_tit_dialog_alarm), zoomed.getTitle().toString());

        activity.findViewById(R.id.borra_imagen).performClick();
        AlertDialog ask = dialog();
        assertEquals(activity.getString(R.string.msg_borradoimagen), text(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(editor.viewModel.imageUri);
        assertNull(image.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.borra_imagen).getVisibility());
    }

    private AlarmCompletaFragment openNew() {
        activity.findViewById(R.id.fab_alarma).performClick();
        idle();
        return current();
    }

    private AlarmCompletaFragment openExisting(long id) {
        Bundle args = new Bundle();
        args.putInt("accion", 2);
        args.putLong("alarmaID", id);
        nav().navigate(R.id.action_nav_home_to_alarmCompletaFragment, args);
        idle();
        return current();
    }

    private AlarmCompletaFragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (AlarmCompletaFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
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
        return new AlarmDbAdapter(activity).open();
    }

    private Cursor row(long id) {
        Cursor cursor = db().getAlarm(id);
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    private long count() {
        return android.database.DatabaseUtils.queryNumEntries(db().database, "alarmas");
    }

    private long insert(String message, String days) {
        ContentValues values = new ContentValues();
        values.put("hora", 8);
        values.put("minutos", 15);
        values.put("mensaje", message);
        values.put("tipoAlarma", 0);
        values.put("isActiva", 1);
        values.put("periodo", 2);
        values.put("detalle_periodo", days);
        values.put("fechaInicio", System.currentTimeMillis());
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

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.evtefen.misalarmas.ui.recordatoriocompleto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.utils.DatePickerFragment;
import com.evtefen.misalarmas.utils.SelectHora;
import com.evtefen.misalarmas.utils.SelectRepiteHora;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

import app.alarm.AlarmDbAdapter;
import app.model.AlarmItem;

/** The reminder editor as the app opens it: the FAB for a new reminder, the home list's edit action for one that exists. */
@RunWith(RobolectricTestRunner.class)
public class RemindReminderEditorTest {
    private final Locale locale = Locale.getDefault();
    private MainActivity activity;
    private AlarmDbAdapter db;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void newWeeklyReminderFromFabIsSavedWithItsDayAndTimeAndListed() {
        RemainCompletoFragment editor = openNew();
        message().setText("Regar");
        pickDate(R.id.fila_fecha, 2030, Calendar.JANUARY, 7);   // a Monday
        choose(2);
        assertTrue(editor.binding.chipDay0.isChecked());
        assertEquals(View.VISIBLE, editor.chipGroup.getVisibility());

        activity.findViewById(R.id.fila_hora).performClick();
        Intent time = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectHora.class.getName(), time.getComponent().getClassName());
        shadowOf(activity).receiveResult(time, Activity.RESULT_OK, new Intent().putExtra("hora", 7).putExtra("minuto", 45));
        idle();

        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        idle();
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        try (Cursor row = row(editor.viewModel.alarmId)) {
            assertEquals("Regar", row.getString(row.getColumnIndex("mensaje")));
            assertEquals(1, row.getInt(row.getColumnIndex("tipoAlarma")));
            assertEquals(2, row.getInt(row.getColumnIndex("periodo")));
            assertEquals("1000000", row.getString(row.getColumnIndex("detalle_periodo")));
            assertEquals(7, row.getInt(row.getColumnIndex("hora")));
            assertEquals(45, row.getInt(row.getColumnIndex("minutos")));
        }
        assertTrue(listed("Regar"));
    }

    @Test
    public void existingHourlyReminderKeepsEditsAcrossTheSoundScreenAndIsUpdated() {
        long id = insert("Agua", 5, "3");
        RemainCompletoFragment editor = openExisting(id);
        assertEquals("Agua", message().getText().toString());
        assertEquals("Cada 3 horas", editor.binding.textView11.getText().toString());
        assertEquals(View.VISIBLE, editor.cycleRow.getVisibility());

        activity.findViewById(R.id.fila_ciclo).performClick();
        Intent hours = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectRepiteHora.class.getName(), hours.getComponent().getClassName());
        assertEquals(3, hours.getIntExtra("horas", 0));
        shadowOf(activity).receiveResult(hours, Activity.RESULT_OK, new Intent().putExtra("horas", 1));
        idle();
        assertEquals("Cada hora", editor.binding.textView11.getText().toString());

        message().setText("Agua fría");
        activity.findViewById(R.id.btn_sonido).performClick();
        idle();
        assertEquals(R.id.sonidoFragment, nav().getCurrentDestination().getId());
        nav().navigateUp();
        idle();
        editor = current();
        assertEquals("Agua fría", message().getText().toString());
        assertFalse(editor.viewModel.ready);

        long rows = count();
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        idle();
        assertEquals(rows, count());
        try (Cursor row = row(id)) {
            assertEquals("Agua fría", row.getString(row.getColumnIndex("mensaje")));
            assertEquals("1", row.getString(row.getColumnIndex("detalle_periodo")));
        }
    }

    @Test
    public void repeatOptionsSetTypeDetailAndRowsWithTheWeekdayCountedFromMonday() {
        Locale.setDefault(Locale.US);   // the week starts on Sunday here
        RemainCompletoFragment editor = openNew();
        pickDate(R.id.fila_fecha, 2030, Calendar.JANUARY, 6);   // a Sunday
        choose(2);
        assertEquals("0000001", editor.viewModel.periodDetail);
        assertEquals(1, editor.viewModel.alarmType);
        assertTrue(editor.binding.chipDay6.isChecked());
        assertEquals(View.VISIBLE, editor.endDateRow.getVisibility());

        choose(0);
        assertEquals("1111111", editor.viewModel.periodDetail);
        assertEquals(3, editor.viewModel.alarmType);
        assertEquals(View.GONE, editor.chipGroup.getVisibility());
        assertEquals(View.GONE, editor.endDateRow.getVisibility());

        choose(5);
        assertEquals("8", editor.viewModel.periodDetail);
        assertEquals(1, editor.viewModel.alarmType);
        assertEquals(View.VISIBLE, editor.cycleRow.getVisibility());
        assertEquals("Cada 8 horas", editor.binding.textView11.getText().toString());
    }

    @Test
    public void saveIsRefusedWithoutMessageOrWeekdayOrWithAPastEndDate() {
        RemainCompletoFragment editor = openNew();
        long rows = count();
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        assertEquals(activity.getString(R.string.msg_dialog_remain_sin_mensaje), text(dialog()));

        message().setText("Cita");
        choose(2);
        checkedChip(editor).performClick();
        assertEquals("0000000", editor.viewModel.periodDetail);
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        assertEquals(activity.getString(R.string.msg_dialog_remain_sin_dia_sem), text(dialog()));

        editor.binding.chipDay3.performClick();
        View clearEnd = activity.findViewById(R.id.borra_fin);
        assertEquals(View.GONE, clearEnd.getVisibility());
        pickDate(R.id.fila_fechaFin, 2020, Calendar.JANUARY, 15);
        assertEquals(View.VISIBLE, clearEnd.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        assertEquals(activity.getString(R.string.msg_dialog_fecha_fin_menor_remain), text(dialog()));
        assertEquals(R.id.remainCompletoFragment, nav().getCurrentDestination().getId());
        assertEquals(rows, count());

        clearEnd.performClick();
        idle();
        assertEquals(0L, editor.viewModel.endDate);
        assertEquals(View.GONE, clearEnd.getVisibility());
        assertEquals(View.VISIBLE, editor.endDateRow.getVisibility());
        assertEquals(activity.getString(R.string.lit_ilimitado), editor.binding.textView10.getText().toString());
    }

    @Test
    public void backWithChangesCanDiscardThemAndDeleteRemovesTheReminder() {
        long id = insert("Llamar", 0, "1111111");
        openExisting(id);
        message().setText("Llamar a casa");
        activity.onBackPressed();
        AlertDialog ask = dialog();
        assertEquals(activity.getString(R.string.msg_cancelamodif), text(ask));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        try (Cursor row = row(id)) {
            assertEquals("Llamar", row.getString(row.getColumnIndex("mensaje")));
        }

        openExisting(id);
        assertEquals("Llamar", message().getText().toString());
        shadowOf(activity).clickMenuItem(R.id.mnu_borrar);
        idle();
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        assertEquals(0, db().getAlarm(id).getCount());
    }

    private RemainCompletoFragment openNew() {
        activity.findViewById(R.id.fab_recordatorio).performClick();
        idle();
        return current();
    }

    private RemainCompletoFragment openExisting(long id) {
        Bundle args = new Bundle();
        args.putInt("accion", 2);
        args.putLong("alarmaID", id);
        nav().navigate(R.id.action_nav_home_to_remainCompletoFragment, args);
        idle();
        return current();
    }

    private RemainCompletoFragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (RemainCompletoFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void choose(int option) {
        activity.findViewById(R.id.btn_repite).performClick();
        dialog().getListView().performItemClick(null, option, option);
        idle();
    }

    private void pickDate(int row, int year, int month, int day) {
        activity.findViewById(row).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ((DatePickerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static View checkedChip(RemainCompletoFragment editor) {
        for (int i = 0; i < editor.chipGroup.getChildCount(); i++)
            if (((android.widget.Checkable) editor.chipGroup.getChildAt(i)).isChecked()) return editor.chipGroup.getChildAt(i);
        throw new AssertionError("no day checked");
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

    private long count() {
        return DatabaseUtils.queryNumEntries(db().database, "alarmas");
    }

    private long insert(String message, int period, String detail) {
        ContentValues values = new ContentValues();
        values.put("hora", 10);
        values.put("minutos", 0);
        values.put("mensaje", message);
        values.put("tipoAlarma", period == 0 ? 3 : 1);
        values.put("isActiva", 1);
        values.put("periodo", period);
        values.put("detalle_periodo", detail);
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

    private boolean listed(String message) {
        for (AlarmItem item : activity.viewModel.alarms)
            if (message.equals(item.message)) return true;
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Exercises the reminder editor RemainCompletoFragment as MainActivity opens it, both from the FAB
 * for a new reminder and from the home list for a stored one. It covers the repeat-option dialog
 * and what it does to the view model and visible rows, the checks that refuse a save, discarding
 * on back, and delete. Tests act on the UI, then read stored columns by id to see what was
 * written. The default locale is kept when the class is built and restored after each test, since
 * one test switches to Locale.US to change the first day of the week.
 */
package com.evtefen.misalarmas.ui.recordatoriocompleto;

import static com.evtefen.misalarmas.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Checkable;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.TestSupport;
import com.evtefen.misalarmas.utils.SelectHora;
import com.evtefen.misalarmas.utils.SelectRepiteHora;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

/** The reminder editor as the app opens it: the FAB for a new reminder, the home list's edit action for one that exists. */
@RunWith(RobolectricTestRunner.class)
public class RemindReminderEditorTest {
    /**
     * JUnit builds a new instance per test, so this holds the locale as it was before that test
     * ran.
     */
    private final Locale locale = Locale.getDefault();
    private MainActivity activity;

    @Before
    public void start() {
        activity = main();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void newWeeklyReminderFromFabIsSavedWithItsDayAndTimeAndListed() {
        RemainCompletoFragment editor = openNew();
        message(activity).setText("Regar");
        // After 7 January 2030, a Monday, option 2 marks that weekday: chipDay0 is checked and the
        // chip group shows.
        pickDate(activity, R.id.fila_fecha, 2030, Calendar.JANUARY, 7);   // a Monday
        choose(2);
        assertTrue(editor.binding.chipDay0.isChecked());
        assertEquals(View.VISIBLE, editor.chipGroup.getVisibility());

        // answer gives back the intent that was started and delivers the given extras as its
        // result, here 7:45.
        activity.findViewById(R.id.fila_hora).performClick();
        assertStarted(SelectHora.class, answer(activity, new Intent().putExtra("hora", 7).putExtra("minuto", 45)));

        // Saving returns home and stores type 1, period 2, detail 1000000 with Monday first, and
        // hour 7 and minutes 45; the list shows the message.
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        idle();
        assertEquals(R.id.nav_home, destination(activity));
        long id = editor.viewModel.alarmId;
        assertEquals("Regar", value(activity, id, "mensaje"));
        assertEquals("1", value(activity, id, "tipoAlarma"));
        assertEquals("2", value(activity, id, "periodo"));
        assertEquals("1000000", value(activity, id, "detalle_periodo"));
        assertEquals("7", value(activity, id, "hora"));
        assertEquals("45", value(activity, id, "minutos"));
        assertTrue(listed(activity, "Regar"));
    }

    @Test
    public void existingHourlyReminderKeepsEditsAcrossTheSoundScreenAndIsUpdated() {
        // Stored with period 5 and detail 3, the reminder shows Cada 3 horas and its cycle row.
        long id = insert("Agua", 5, "3");
        RemainCompletoFragment editor = openExisting(id);
        assertEquals("Agua", message(activity).getText().toString());
        assertEquals("Cada 3 horas", editor.binding.textView11.getText().toString());
        assertEquals(View.VISIBLE, editor.cycleRow.getVisibility());

        // SelectRepiteHora is started carrying the current 3 hours, and a result of 1 changes the
        // label to Cada hora.
        activity.findViewById(R.id.fila_ciclo).performClick();
        Intent hours = answer(activity, new Intent().putExtra("horas", 1));
        assertStarted(SelectRepiteHora.class, hours);
        assertEquals(3, hours.getIntExtra("horas", 0));
        assertEquals("Cada hora", editor.binding.textView11.getText().toString());

        // The edited message survives the trip to the sound screen, whose return yields the editor
        // shown afterwards; ready is then false.
        message(activity).setText("Agua fría");
        editor = toSoundScreenAndBack(activity);
        assertEquals("Agua fría", message(activity).getText().toString());
        assertFalse(editor.viewModel.ready);

        // Saving a stored reminder updates its row in place: the row count is unchanged while
        // message and detail change.
        long rows = count(activity);
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        idle();
        assertEquals(rows, count(activity));
        assertEquals("Agua fría", value(activity, id, "mensaje"));
        assertEquals("1", value(activity, id, "detalle_periodo"));
    }

    @Test
    public void repeatOptionsSetTypeDetailAndRowsWithTheWeekdayCountedFromMonday() {
        // Even with Sunday first in Locale.US, the detail counts from Monday. Sunday 6 January
        // 2030 sets the last position, 0000001, checks chipDay6 and shows the end-date row.
        Locale.setDefault(Locale.US);   // the week starts on Sunday here
        RemainCompletoFragment editor = openNew();
        pickDate(activity, R.id.fila_fecha, 2030, Calendar.JANUARY, 6);   // a Sunday
        choose(2);
        assertEquals("0000001", editor.viewModel.periodDetail);
        assertEquals(1, editor.viewModel.alarmType);
        assertTrue(editor.binding.chipDay6.isChecked());
        assertEquals(View.VISIBLE, editor.endDateRow.getVisibility());

        // Option 0 gives detail 1111111 and type 3 and hides chips and end date. Option 5 gives
        // detail 8 with type 1 and shows the cycle row as Cada 8 horas.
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
        // A new reminder without a message is refused with msg_dialog_remain_sin_mensaje.
        RemainCompletoFragment editor = openNew();
        long rows = count(activity);
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        assertEquals(activity.getString(R.string.msg_dialog_remain_sin_mensaje), text(dialog()));

        message(activity).setText("Cita");
        choose(2);
        // Unchecking the one day that option 2 checked leaves 0000000, and the save is refused
        // with msg_dialog_remain_sin_dia_sem.
        checkedChip(editor).performClick();
        assertEquals("0000000", editor.viewModel.periodDetail);
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        assertEquals(activity.getString(R.string.msg_dialog_remain_sin_dia_sem), text(dialog()));

        // With a day checked again, an end date in 2020 is already past. The clear button appears,
        // the save is refused, the editor stays open and no row is added.
        editor.binding.chipDay3.performClick();
        View clearEnd = activity.findViewById(R.id.borra_fin);
        assertEquals(View.GONE, clearEnd.getVisibility());
        pickDate(activity, R.id.fila_fechaFin, 2020, Calendar.JANUARY, 15);
        assertEquals(View.VISIBLE, clearEnd.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        assertEquals(activity.getString(R.string.msg_dialog_fecha_fin_menor_remain), text(dialog()));
        assertEquals(R.id.remainCompletoFragment, destination(activity));
        assertEquals(rows, count(activity));

        // Clearing the end date sets endDate to 0, hides the clear button and shows lit_ilimitado
        // in a row that stays visible.
        clearEnd.performClick();
        idle();
        assertEquals(0L, editor.viewModel.endDate);
        assertEquals(View.GONE, clearEnd.getVisibility());
        assertEquals(View.VISIBLE, editor.endDateRow.getVisibility());
        assertEquals(activity.getString(R.string.lit_ilimitado), editor.binding.textView10.getText().toString());
    }

    @Test
    public void backWithChangesCanDiscardThemAndDeleteRemovesTheReminder() {
        // Answering the back dialog with its negative button discards the edit: the stored message
        // stays, and reopening shows it. Delete then leaves no row for the id.
        long id = insert("Llamar", 0, "1111111");
        openExisting(id);
        message(activity).setText("Llamar a casa");
        backAnswering(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(R.id.nav_home, destination(activity));
        assertEquals("Llamar", value(activity, id, "mensaje"));

        openExisting(id);
        assertEquals("Llamar", message(activity).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.mnu_borrar);
        idle();
        assertEquals(R.id.nav_home, destination(activity));
        assertNull(value(activity, id, "ID"));
    }

    private RemainCompletoFragment openNew() {
        return TestSupport.openNew(activity, R.id.fab_recordatorio);
    }

    private RemainCompletoFragment openExisting(long id) {
        return TestSupport.openExisting(activity, R.id.action_nav_home_to_remainCompletoFragment, id);
    }

    /**
     * Opens the repeat dialog and picks the list item at the given position.
     */
    private void choose(int option) {
        activity.findViewById(R.id.btn_repite).performClick();
        dialog().getListView().performItemClick(null, option, option);
        idle();
    }

    /**
     * First checked chip in the group; after choose(2) it is the picked date's weekday.
     */
    private static View checkedChip(RemainCompletoFragment editor) {
        for (int i = 0; i < editor.chipGroup.getChildCount(); i++)
            if (((Checkable) editor.chipGroup.getChildAt(i)).isChecked()) return editor.chipGroup.getChildAt(i);
        throw new AssertionError("no day checked");
    }

    /**
     * Period 0 is stored with type 3 and any other period with type 1; the last argument is the
     * current time.
     */
    private long insert(String message, int period, String detail) {
        return TestSupport.insert(activity, 10, 0, message, period == 0 ? 3 : 1, period, detail, System.currentTimeMillis());
    }
}

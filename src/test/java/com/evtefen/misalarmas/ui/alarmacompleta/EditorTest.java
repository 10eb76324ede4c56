/*
 * Drives the alarm editor inside MainActivity with TestSupport helpers: open it from the FAB or
 * the home list's navigation action, type into the message field, click day chips and menu items,
 * answer dialogs, then read the alarm's stored columns back by id. Each test starts from a fresh
 * MainActivity built in start(). Most saves are followed by idle() before the database, the
 * current destination or the home list is checked. The save paths covered are chosen days, no day
 * (a single alarm after one confirmation), an empty message and a past end date (both refused),
 * and going back with unsaved changes.
 */
package com.evtefen.misalarmas.ui.alarmacompleta;

import static com.evtefen.misalarmas.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.MostrarZoomImagen;
import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.DateFormat;
import java.util.Calendar;

/** The alarm editor as the app opens it: the FAB for a new alarm, the home list's action for one that exists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Rebuilt before every test; the helpers at the end of the class all read it.
     */
    private MainActivity activity;

    @Before
    public void start() {
        activity = main();
    }

    @Test
    public void newAlarmFromFabIsSavedWithItsDaysAndListed() {
        AlarmCompletaFragment editor = openNew();
        message(activity).setText("Gimnasio");
        // Monday and Friday together give 1000100: one flag per day, with Monday in the first
        // position and Friday in the fifth.
        editor.binding.chipMonday.performClick();
        editor.binding.chipFriday.performClick();
        assertEquals("1000100", editor.viewModel.periodDetail);

        // Save goes through the activity's options menu as a user's tap would; idle lets the write
        // and the navigation finish.
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        idle();

        assertEquals(R.id.nav_home, destination(activity));
        // After saving, the view model's alarmId holds the new row's id, which is how the row is
        // found.
        long id = editor.viewModel.alarmId;
        assertEquals("Gimnasio", value(activity, id, "mensaje"));
        assertEquals("1000100", value(activity, id, "detalle_periodo"));
        // A message plus chosen days is stored with tipoAlarma 0 and periodo 2; compare tipoAlarma
        // 2 and periodo 0 for the no-day case below.
        assertEquals("0", value(activity, id, "tipoAlarma"));
        assertEquals("2", value(activity, id, "periodo"));
        assertEquals("1", value(activity, id, "isActiva"));
        assertTrue(shows("Gimnasio"));
    }

    @Test
    public void existingAlarmOpensFilledAndIsUpdatedInPlace() {
        long id = insert("Pastilla", "0000011");
        // Thirty days ahead is 720 × 3600000 = 2592000000 ms, beyond the int range, so the long
        // literal matters; the value is written straight to the database so the editor has to
        // carry it through an update unchanged.
        long end = System.currentTimeMillis() + 30 * 24 * 3600000L;
        update(activity, id, "fechaFin", end);
        AlarmCompletaFragment editor = openExisting(id);
        assertEquals("Pastilla", message(activity).getText().toString());
        assertTrue(editor.binding.chipSunday.isChecked());
        assertFalse(editor.binding.chipMonday.isChecked());
        // Row count before saving; an update must leave it unchanged, which shows the edit did not
        // insert a second row.
        long rows = count(activity);

        message(activity).setText("Pastilla azul");
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        idle();

        assertEquals(rows, count(activity));
        assertEquals("Pastilla azul", value(activity, id, "mensaje"));
        assertEquals(end, number(activity, id, "fechaFin"));
    }

    @Test
    public void deleteFromTheMenuRemovesTheAlarm() {
        long id = insert("Basura", "1111111");
        openExisting(id);
        shadowOf(activity).clickMenuItem(R.id.mnu_borrar);
        idle();
        assertEquals(R.id.nav_home, destination(activity));
        // Looking up the ID column of a deleted row yields null.
        assertNull(value(activity, id, "ID"));
        assertFalse(shows("Basura"));
    }

    @Test
    public void upWithoutChangesLeavesAndAsksForTheOverlayPermission() {
        openExisting(insert("Despertar", "1111100"));
        // android.R.id.home is the Up action; with nothing changed the editor leaves without a
        // save question, and the dialog left showing is the overlay-permission request.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertEquals(R.id.nav_home, destination(activity));
        assertEquals(activity.getString(R.string.msg_dialog_permiso_ventanas), text(dialog()));
    }

    @Test
    public void noDaySavesASingleAlarmAfterOneConfirmation() {
        AlarmCompletaFragment editor = openNew();
        message(activity).setText("Cita");
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        // Saving with no day selected asks first, with the message made of two strings separated
        // by a blank line.
        AlertDialog ask = dialog();
        assertEquals(activity.getString(R.string.msg_dialog_alarm_unica) + "\n\n" + activity.getString(R.string.es_correcto), text(ask));

        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // dialog() still returns the confirmation after it was accepted, so no second question
        // follows.
        assertSame(ask, dialog());
        assertEquals(R.id.nav_home, destination(activity));
        assertEquals("2", value(activity, editor.viewModel.alarmId, "tipoAlarma"));
        assertEquals("0", value(activity, editor.viewModel.alarmId, "periodo"));
    }

    @Test
    public void emptyMessageIsNotSaved() {
        openNew();
        long rows = count(activity);
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        // The empty message is refused with a warning; the editor stays the current destination
        // and no row is written.
        assertEquals(activity.getString(R.string.msg_dialog_alarm_sin_mensaje), text(dialog()));
        assertEquals(R.id.alarmCompletaFragment, destination(activity));
        assertEquals(rows, count(activity));
    }

    @Test
    public void backWithChangesAsksAndSavesOrDiscards() {
        AlarmCompletaFragment editor = openNew();
        message(activity).setText("Leer");
        editor.binding.chipTuesday.performClick();
        // After going back with unsaved edits, the positive answer stores the message; the
        // negative answer further down leaves the row count unchanged.
        backAnswering(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Leer", value(activity, editor.viewModel.alarmId, "mensaje"));

        openNew();
        message(activity).setText("Olvidar");
        long rows = count(activity);
        backAnswering(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(R.id.nav_home, destination(activity));
        assertEquals(rows, count(activity));
    }

    @Test
    public void endDateIsTheEndOfThePickedDayAndAPastOneBlocksSaving() {
        AlarmCompletaFragment editor = openNew();
        // borra_fin clears the end date and stays hidden while no end date is set.
        View clearEnd = activity.findViewById(R.id.borra_fin);
        assertEquals(View.GONE, clearEnd.getVisibility());

        DatePickerDialog picker = datePicker(activity, R.id.fila_fechaFin);
        picker.updateDate(2020, Calendar.JANUARY, 15);
        // The neutral button does not close the picker; it resets it to the current year, so the
        // date is picked again before confirming.
        picker.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(picker.isShowing());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getDatePicker().getYear());
        picker.updateDate(2020, Calendar.JANUARY, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The stored end date is the last millisecond of the picked day in the default time zone:
        // 15 January 2020 at 23:59:59.999.
        Calendar end = Calendar.getInstance();
        end.set(2020, Calendar.JANUARY, 15, 23, 59, 59);
        end.set(Calendar.MILLISECOND, 999);
        assertEquals(end.getTimeInMillis(), editor.viewModel.endDate);
        // The summary shows the end date in the default locale's FULL date style.
        assertEquals(DateFormat.getDateInstance(DateFormat.FULL).format(end.getTime()), editor.binding.summaryText.getText().toString());
        assertEquals(View.VISIBLE, clearEnd.getVisibility());

        message(activity).setText("Antigua");
        editor.binding.chipMonday.performClick();
        // An end date in 2020 is already past, so saving is refused with the end-date warning and
        // the editor stays open.
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        assertEquals(activity.getString(R.string.msg_dialog_fecha_fin_menor_alarm), text(dialog()));
        assertEquals(R.id.alarmCompletaFragment, destination(activity));

        // Clearing sets endDate to 0, which the summary shows as unlimited, and hides the clear
        // control again.
        clearEnd.performClick();
        idle();
        assertEquals(0L, editor.viewModel.endDate);
        assertEquals(activity.getString(R.string.lit_ilimitado), editor.binding.summaryText.getText().toString());
        assertEquals(View.GONE, clearEnd.getVisibility());
    }

    @Test
    public void soundScreenAndBackKeepsUnsavedEdits() {
        openNew();
        message(activity).setText("Siesta");
        // Returns the editor shown after coming back from the sound screen; the unsaved message
        // must still be there and viewModel.ready must read false.
        AlarmCompletaFragment editor = toSoundScreenAndBack(activity);
        assertEquals("Siesta", message(activity).getText().toString());
        assertFalse(editor.viewModel.ready);
    }

    @Test
    public void pickedImageIsShownZoomedAndRemovedAfterConfirmation() throws Exception {
        AlarmCompletaFragment editor = openNew();
        // The click starts a request whose result answer supplies with the PNG from pickedPng.
        activity.findViewById(R.id.btn_imagen).performClick();
        answer(activity, pickedPng(activity));

        ImageView image = activity.findViewById(R.id.imgAlarma);
        assertNotNull(image.getDrawable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.borra_imagen).getVisibility());

        image.performClick();
        // Tapping the image starts MostrarZoomImagen; building that activity from the captured
        // intent checks it shows a drawable under the alarm dialog title.
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertStarted(MostrarZoomImagen.class, zoom);
        MostrarZoomImagen zoomed = Robolectric.buildActivity(MostrarZoomImagen.class, zoom).setup().get();
        assertNotNull(((ImageView) zoomed.findViewById(R.id.imageViewZoom)).getDrawable());
        assertEquals(activity.getString(R.string.msg_tit_dialog_alarm), zoomed.getTitle().toString());

        // Removing the image asks first; accepting clears imageUri and the drawable and hides the
        // remove button.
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
        // Opens an empty editor through the alarm FAB.
        return TestSupport.openNew(activity, R.id.fab_alarma);
    }

    private AlarmCompletaFragment openExisting(long id) {
        // Opens the editor for a stored alarm through the home-to-editor navigation action,
        // passing its id.
        return TestSupport.openExisting(activity, R.id.action_nav_home_to_alarmCompletaFragment, id);
    }

    private boolean shows(String message) {
        // True when message is among the texts collected from the views under the nav host.
        return texts(activity.findViewById(R.id.nav_host_fragment)).contains(message);
    }

    private long insert(String message, String days) {
        // Stores an alarm at 08:15 with tipoAlarma 0, periodo 2, the given days and now as its
        // start, the same codes a new alarm with days is saved with.
        return TestSupport.insert(activity, 8, 15, message, 0, 2, days, System.currentTimeMillis());
    }
}

/*
 * Exercises the birthday editor, CumpleanosFragment, the same way through TestSupport: open it
 * from the birthday FAB or the home navigation action, edit, save or delete, then read the row
 * back by id. Birthday rows are stored with tipoAlarma 6 and periodo 4, and insert builds them all
 * on 2 June 1990 at 12:00. The isGroupBirthday preference decides whether the hour row opens
 * SelectHora or only shows a message. The last test enables alarms with AlarmUtils and inspects
 * them through alarmFor, checking that deleting a birthday either cancels its alarm or schedules
 * its group again without it.
 */
package com.evtefen.misalarmas.ui.cumpleanos;

import static com.evtefen.misalarmas.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.TestSupport;
import com.evtefen.misalarmas.ui.home.AlarmAdapter;
import com.evtefen.misalarmas.ui.home.HomeFragment;
import com.evtefen.misalarmas.utils.SelectHora;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

import app.alarm.AlarmUtils;

/** The birthday editor as the app opens it: the FAB for a new birthday, the home list's edit action for one that exists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemindBirthdayEditorTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = main();
    }

    @Test
    public void newGroupedBirthdayFromFabIsSavedOnItsDayAtTheSettingsHour() {
        CumpleanosFragment editor = openNew();
        message(activity).setText("Ana");
        // While isGroupBirthday is not set false, the sound button is disabled and tapping the
        // hour row shows a settings message instead of starting any activity for a result.
        assertFalse(activity.findViewById(R.id.btn_sonido).isEnabled());
        activity.findViewById(R.id.fila_hora).performClick();
        assertEquals(activity.getString(R.string.msg_horaSetting), text(dialog()));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        pickDate(activity, R.id.fila_fecha, 2030, Calendar.MARCH, 14);

        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        idle();
        assertEquals(R.id.nav_home, destination(activity));
        // fechaInicio is expected at midnight of the picked day: clear() drops every time field,
        // so set() yields 00:00:00.000 local time.
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2030, Calendar.MARCH, 14);
        long id = editor.viewModel.alarmId;
        assertEquals("Ana", value(activity, id, "mensaje"));
        assertEquals("6", value(activity, id, "tipoAlarma"));
        assertEquals("4", value(activity, id, "periodo"));
        assertEquals(day.getTimeInMillis(), number(activity, id, "fechaInicio"));
        // Hour 12 and minute 0 are stored although no hour was picked in the editor, since the
        // hour row only showed the settings message.
        assertEquals("12", value(activity, id, "hora"));
        assertEquals("0", value(activity, id, "minutos"));
        assertTrue(listed(activity, "Ana"));
    }

    @Test
    public void existingBirthdayKeepsEditsAcrossTheSoundScreenIsUpdatedThenDeleted() {
        // commit() writes synchronously, so the editor opened next already sees ungrouped
        // birthdays and its hour row opens SelectHora.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isGroupBirthday", false).commit();
        long id = insert("Luis");
        openExisting(id);
        assertEquals("Luis", message(activity).getText().toString());

        activity.findViewById(R.id.fila_hora).performClick();
        // The started activity must be SelectHora; answer hands hora 9 and minuto 30 back to the
        // editor.
        assertStarted(SelectHora.class, answer(activity, new Intent().putExtra("hora", 9).putExtra("minuto", 30)));

        message(activity).setText("Luis Pérez");
        CumpleanosFragment editor = toSoundScreenAndBack(activity);
        assertEquals("Luis Pérez", message(activity).getText().toString());
        // The hour picked before the trip to the sound screen is still in the view model
        // afterwards.
        assertEquals(9, editor.viewModel.hour);
        assertFalse(editor.viewModel.ready);

        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        idle();
        assertEquals("Luis Pérez", value(activity, id, "mensaje"));
        assertEquals("9", value(activity, id, "hora"));
        assertEquals("30", value(activity, id, "minutos"));

        // Reopened from home to delete the row that was just updated.
        openExisting(id);
        shadowOf(activity).clickMenuItem(R.id.mnu_borrar);
        idle();
        assertEquals(R.id.nav_home, destination(activity));
        assertNull(value(activity, id, "ID"));
    }

    @Test
    public void pickedImageIsShownAndRemovedAndBackOffersToDiscardTheChanges() throws Exception {
        long id = insert("Eva");
        CumpleanosFragment editor = openExisting(id);
        activity.findViewById(R.id.btn_imagen).performClick();
        answer(activity, pickedPng(activity));
        ImageView image = activity.findViewById(R.id.imgCumple);
        assertNotNull(image.getDrawable());

        // Removing the image asks first; confirming clears imageUri and the drawable and hides the
        // remove button.
        activity.findViewById(R.id.borra_imagen).performClick();
        AlertDialog confirm = dialog();
        assertEquals(activity.getString(R.string.msg_borradoimagen), text(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(editor.viewModel.imageUri);
        assertNull(image.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.borra_imagen).getVisibility());

        message(activity).setText("Eva M.");
        // Going back after editing the message and answering negative discards the edit, so the
        // stored message stays Eva.
        backAnswering(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(R.id.nav_home, destination(activity));
        assertEquals("Eva", value(activity, id, "mensaje"));
    }

    @Test
    public void deletingAGroupedBirthdayCancelsItsAlarmOrSetsTheGroupsAgainWithoutIt() {
        // A lone birthday: its alarm is enabled, and deleting it from the editor must leave no
        // alarm for its id.
        long alone = insert("Ana");
        AlarmUtils.setAlarmEnabled(activity, alone, true);
        assertNotNull(alarmFor(alone));
        openExisting(alone);
        shadowOf(activity).clickMenuItem(R.id.mnu_borrar);
        idle();
        assertNull(alarmFor(alone));

        long first = insert("Bea");
        long second = insert("Carlos");
        AlarmUtils.setAlarmEnabled(activity, first, true);
        AlarmUtils.setAlarmEnabled(activity, second, true);
        // The second row, with the same day and hour, ends up in the first one's group: its
        // grupoBirthday holds the first id.
        assertEquals(first, number(activity, second, "grupoBirthday"));
        // The home list as the main screen shows it again; the card of the group's first birthday is deleted
        activity = main();
        // The card is found by scanning the activity view model's alarm list for the first id;
        // scrolling to it and idling makes the list bind a holder there before it is looked up.
        RecyclerView list = ((HomeFragment) shown(activity)).recyclerView;
        int position = 0;
        while (activity.viewModel.alarms.get(position).id != first) position++;
        list.scrollToPosition(position);
        idle();
        AlarmAdapter.AlarmViewHolder card = (AlarmAdapter.AlarmViewHolder) list.findViewHolderForAdapterPosition(position);
        // Deletes through the card's toolbar menu, the home list's path rather than the editor's.
        card.toolbar.getMenu().performIdentifierAction(R.id.mnu_borrar_tarjeta, 0);
        idle();
        // The alarm still registered under the first id now carries Carlos followed by a number in
        // parentheses in mensajeAlarma, so the group was scheduled again without the deleted
        // birthday.
        String message = shadowOf(alarmFor(first).operation).getSavedIntent().getStringExtra("mensajeAlarma");
        assertTrue(message, message.matches("Carlos \\(\\d+\\)"));
    }

    private CumpleanosFragment openNew() {
        // Opens an empty birthday editor through the birthday FAB.
        return TestSupport.openNew(activity, R.id.fab_cumpleanos);
    }

    private CumpleanosFragment openExisting(long id) {
        // Opens the editor for a stored birthday through the home-to-editor navigation action,
        // passing its id.
        return TestSupport.openExisting(activity, R.id.action_nav_home_to_cumpleanosFragment, id);
    }

    private long insert(String message) {
        // Builds a birthday row for 2 June 1990 at 12:00 with tipoAlarma 6, periodo 4 and no days;
        // clear() comes first so the start is that day's midnight with no time left over from now.
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(1990, Calendar.JUNE, 2);
        return TestSupport.insert(activity, 12, 0, message, 6, 4, "0000000", day.getTimeInMillis());
    }
}

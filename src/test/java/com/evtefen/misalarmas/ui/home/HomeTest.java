/*
 * Drives the home list of MainActivity under Robolectric against the events present at start. It
 * checks card order and details, the sort dialog and its stored preference, and the search dialog.
 * It also covers the active switch, the card tap and card toolbar actions, the image zoom and a
 * thumbnail that cannot be decoded. Each test gets a fresh activity and fragment from start. The
 * list is read only through the RecyclerView's attached children via messages and holder, so only
 * cards laid out on screen count. Every click whose effect is asserted is followed by idle before
 * the check.
 */
package com.evtefen.misalarmas.ui.home;

import static com.evtefen.misalarmas.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.MostrarZoomImagen;
import com.evtefen.misalarmas.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The home list as MainActivity shows it at start, with the seeded events. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Recreated before every test by start; home is the fragment that activity shows first.
     */
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void start() {
        activity = main();
        home = shown(activity);
    }

    @Test
    public void listShowsTheSeededEventsWithTheirDetails() {
        // The starting order is Recordatorio, Alarma, Cumpleaños. The birthday card hides its time
        // and has its switch off, while the one-time and daily events show their period labels.
        assertEquals(List.of("Recordatorio", "Alarma", "Cumpleaños"), messages());
        AlarmAdapter.AlarmViewHolder birthday = holder("Cumpleaños");
        assertEquals(View.GONE, birthday.timeText.getVisibility());
        assertFalse(birthday.activeSwitch.isChecked());
        assertEquals(activity.getString(R.string.txt_periodo_unavez), holder("Alarma").periodText.getText().toString());
        assertEquals(activity.getString(R.string.txt_periodo_diario), holder("Recordatorio").periodText.getText().toString());
    }

    @Test
    public void sortIsStoredAndSearchFiltersOrIsRejected() {
        // Choosing list position 1 in the sort dialog and confirming reorders the cards to Alarma,
        // Cumpleaños, Recordatorio and stores 1 under ordenAlarmas.
        shadowOf(activity).clickMenuItem(R.id.action_orden);
        AlertDialog sort = dialog();
        sort.getListView().performItemClick(null, 1, 1);
        sort.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Alarma", "Cumpleaños", "Recordatorio"), messages());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("ordenAlarmas", 0));

        // cumple finds Cumpleaños despite the capital letter; a search with no match shows a
        // dialog naming the text and leaves the earlier filtered list untouched.
        search("cumple");
        assertEquals(List.of("Cumpleaños"), messages());
        search("nada");
        assertEquals(activity.getString(R.string.action_search_no_events, "nada"), text(dialog()));
        assertEquals(List.of("Cumpleaños"), messages());
    }

    @Test
    public void switchSchedulesAndCancelsTheAlarm() {
        // Alarma is event 3: a first click stores isActiva as 1 and alarmFor then finds an alarm
        // for it, and a second click undoes both.
        holder("Alarma").activeSwitch.performClick();
        idle();
        assertEquals("1", value(activity, 3, "isActiva"));
        assertNotNull(alarmFor(3));

        holder("Alarma").activeSwitch.performClick();
        idle();
        assertEquals("0", value(activity, 3, "isActiva"));
        assertNull(alarmFor(3));
    }

    @Test
    public void cardOpensItsEditorAndTheCardMenuEditsDuplicatesAndDeletes() {
        // A card tap opens the editor for its kind with accion 2 and the card's id, 4 for
        // Cumpleaños and 2 for Recordatorio; popBackStack returns to the list each time.
        holder("Cumpleaños").cardView.performClick();
        idle();
        assertEditor(R.id.cumpleanosFragment, 2, 4);
        nav(activity).popBackStack();
        idle();

        holder("Recordatorio").cardView.performClick();
        idle();
        assertEditor(R.id.remainCompletoFragment, 2, 2);
        nav(activity).popBackStack();
        idle();

        // The long click must be consumed before the card toolbar menu is used. Duplicating Alarma
        // opens its editor with accion 4 and the source id 3, and deleting removes it from both
        // the screen and the adapter count.
        assertTrue(holder("Alarma").cardView.performLongClick());
        holder("Alarma").toolbar.getMenu().performIdentifierAction(R.id.mnu_duplicar_tarjeta, 0);
        idle();
        assertEditor(R.id.alarmCompletaFragment, 4, 3);
        nav(activity).popBackStack();
        idle();

        holder("Alarma").toolbar.getMenu().performIdentifierAction(R.id.mnu_borrar_tarjeta, 0);
        idle();
        assertEquals(List.of("Recordatorio", "Cumpleaños"), messages());
        assertEquals(2, home.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void imageTapOpensTheZoom() {
        // The zoom screen gets the event's id, image name and type as extras; Recordatorio is id 2
        // with type 1.
        holder("Recordatorio").eventImage.performClick();
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertStarted(MostrarZoomImagen.class, zoom);
        assertEquals(2L, zoom.getLongExtra("alarmaID", 0));
        assertEquals("#sticky_notes.jpg", zoom.getStringExtra("imagenAlarma"));
        assertEquals(1, zoom.getIntExtra("tipoAlarma", -1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void undecodableThumbnailLeavesTheCardWithoutImage() throws Exception {
        // NATIVE graphics mode makes bitmap decoding real, so these three bytes fail to decode.
        // The file name starts with 2, the id of Recordatorio, whose card must then hide its
        // image.
        File thumbnail = new File(activity.getFilesDir(), "thumbnail/2.jpg.thum");
        thumbnail.getParentFile().mkdirs();
        Files.write(thumbnail.toPath(), new byte[]{1, 2, 3});
        // Makes the attached cards bind again now that the file exists.
        home.recyclerView.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(View.GONE, holder("Recordatorio").eventImage.getVisibility());
    }

    /**
     * Opens the search dialog from the menu, types the text and confirms; callers read the outcome
     * afterwards.
     */
    private void search(String text) {
        shadowOf(activity).clickMenuItem(R.id.action_search);
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.editTextSearch)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Checks the destination and the accion and alarmaID arguments of the entry on top of the back
     * stack.
     */
    private void assertEditor(int destination, int accion, long id) {
        assertEquals(destination, nav(activity).getCurrentDestination().getId());
        Bundle args = nav(activity).getCurrentBackStackEntry().getArguments();
        assertEquals(accion, args.getInt("accion"));
        assertEquals(id, args.getLong("alarmaID"));
    }

    /**
     * Message texts of the attached cards in layout order, so this reflects what is on screen
     * rather than the adapter's whole data.
     */
    private List<String> messages() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < home.recyclerView.getChildCount(); i++)
            list.add(((TextView) home.recyclerView.getChildAt(i).findViewById(R.id.txt_mensaje_card)).getText().toString());
        return list;
    }

    /**
     * First attached card whose message equals the text exactly; the test fails if no such card is
     * laid out.
     */
    private AlarmAdapter.AlarmViewHolder holder(String message) {
        RecyclerView rv = home.recyclerView;
        for (int i = 0; i < rv.getChildCount(); i++) {
            AlarmAdapter.AlarmViewHolder h = (AlarmAdapter.AlarmViewHolder) rv.getChildViewHolder(rv.getChildAt(i));
            if (h.messageText.getText().toString().equals(message)) return h;
        }
        throw new AssertionError("no card " + message);
    }
}

/*
 * Checks the upcoming-events screen reached through MainActivity's navigation. It covers the
 * dialog shown when nothing is listed, the list of enabled events, and the drawer variant for
 * today. It also checks that opening, saving and deleting an event from the list returns to it
 * with the change shown. With no event enabled the screen lists nothing, so tests enable events
 * through AlarmUtils.setAlarmEnabled before navigating. Lists are read from the attached rows of
 * the RecyclerView that forms the fragment's root view.
 */
package com.evtefen.misalarmas.ui.proximos;

import static com.evtefen.misalarmas.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.alarm.AlarmDbAdapter;
import app.alarm.AlarmUtils;

/** Upcoming events, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeProximosTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = main();
    }

    @Test
    public void noEventsDialogGoesBack() {
        nav(activity).navigate(R.id.proximosEventos);
        idle();
        assertEquals(activity.getString(R.string.msg_nohay_eventos), text(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(R.id.nav_home, destination(activity));
    }

    @Test
    public void listsActiveEvents() {
        // Enabling only event 3 makes Alarma the single item.
        AlarmUtils.setAlarmEnabled(activity, 3, true);
        nav(activity).navigate(R.id.proximosEventos);
        idle();
        ProximosEventos upcoming = shown(activity);
        assertEquals(1, upcoming.adaptador.getItemCount());
        assertEquals("Alarma", itemText(upcoming, R.id.item_message));
    }

    @Test
    public void todayVariantListsWhatFiresToday() {
        // Event 4's next time is moved to 00:01 today so the today variant opened from the drawer
        // lists it. It is shown as Cumpleaños (0), with the content text in blue.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 1);
        AlarmDbAdapter db = new AlarmDbAdapter(activity).open();
        db.updateNextTime(4, 0, today.getTimeInMillis());
        db.close();
        drawer(activity, R.id.proximosHoy);
        idle();
        ProximosEventos upcoming = shown(activity);
        assertEquals(1, upcoming.adaptador.getItemCount());
        assertEquals("Cumpleaños (0)", itemText(upcoming, R.id.item_message));
        assertEquals(Color.BLUE, ((TextView) upcoming.getView().findViewById(R.id.content)).getCurrentTextColor());
    }

    @Test
    public void tappedEventOpensItsEditorAndTheListFollowsTheSaveAndTheDelete() {
        // Events 3 and 2 are both enabled so each has a card; tapping Alarma opens
        // alarmCompletaFragment for id 3.
        AlarmUtils.setAlarmEnabled(activity, 3, true);
        AlarmUtils.setAlarmEnabled(activity, 2, true);
        nav(activity).navigate(R.id.proximosEventos);
        idle();
        card("Alarma").performClick();
        idle();
        assertEquals(R.id.alarmCompletaFragment, destination(activity));
        assertEquals(3L, nav(activity).getCurrentBackStackEntry().getArguments().getLong("alarmaID"));
        // After the rename is confirmed and saved, control returns to the upcoming list, which
        // shows the new message.
        message(activity).setText("Despertar");
        shadowOf(activity).clickMenuItem(R.id.mnu_guardar);
        // A one-time alarm is saved once confirmed
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(R.id.proximosEventos, destination(activity));
        assertEquals(List.of("Despertar", "Recordatorio"), messages());

        // Deleting from the reminder editor also returns to the list, which then loses that entry.
        card("Recordatorio").performClick();
        idle();
        assertEquals(R.id.remainCompletoFragment, destination(activity));
        shadowOf(activity).clickMenuItem(R.id.mnu_borrar);
        idle();
        assertEquals(R.id.proximosEventos, destination(activity));
        assertEquals(List.of("Despertar"), messages());
    }

    /**
     * Attached items' messages, sorted so the assertions don't depend on the list order.
     */
    private List<String> messages() {
        List<String> list = new ArrayList<>();
        RecyclerView rv = (RecyclerView) ((ProximosEventos) shown(activity)).getView();
        for (int i = 0; i < rv.getChildCount(); i++)
            list.add(((TextView) rv.getChildAt(i).findViewById(R.id.item_message)).getText().toString());
        Collections.sort(list);
        return list;
    }

    /**
     * The clickable card inside the first attached item whose message matches; the test fails if
     * there is none.
     */
    private View card(String message) {
        RecyclerView rv = (RecyclerView) ((ProximosEventos) shown(activity)).getView();
        for (int i = 0; i < rv.getChildCount(); i++)
            if (message.equals(((TextView) rv.getChildAt(i).findViewById(R.id.item_message)).getText().toString()))
                return rv.getChildAt(i).findViewById(R.id.mCardViewProximos);
        throw new AssertionError("no entry " + message);
    }

    private static String itemText(ProximosEventos f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }
}

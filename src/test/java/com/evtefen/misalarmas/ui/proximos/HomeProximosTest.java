package com.evtefen.misalarmas.ui.proximos;

import static com.evtefen.misalarmas.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TextView;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.alarm.AlarmDbAdapter;
import app.alarm3.AlarmUtils;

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
        AlarmUtils.setAlarmEnabled(activity, 3, true);
        nav(activity).navigate(R.id.proximosEventos);
        idle();
        ProximosEventos upcoming = shown(activity);
        assertEquals(1, upcoming.adaptador.getItemCount());
        assertEquals("Alarma", itemText(upcoming, R.id.item_message));
    }

    @Test
    public void todayVariantListsWhatFiresToday() {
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

    private static String itemText(ProximosEventos f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }
}

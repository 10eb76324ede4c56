package com.evtefen.misalarmas.ui.proximos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.alarm.AlarmDbAdapter;
import app.alarm3.AlarmUtils;

/** Upcoming events, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeProximosTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @Test
    public void noEventsDialogGoesBack() {
        nav().navigate(R.id.proximosEventos);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_nohay_eventos),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
    }

    @Test
    public void listsActiveEvents() {
        AlarmUtils.setAlarmEnabled(activity, 3, true);
        nav().navigate(R.id.proximosEventos);
        idle();
        ProximosEventos upcoming = shown();
        assertEquals(1, upcoming.adaptador.getItemCount());
        assertEquals("Alarma", text(upcoming, R.id.item_message));
    }

    @Test
    public void todayVariantListsWhatFiresToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 1);
        AlarmDbAdapter db = new AlarmDbAdapter(activity).open();
        db.updateNextTime(4, 0, today.getTimeInMillis());
        db.close();
        Bundle hoy = new Bundle();
        hoy.putBoolean("mostrarHoy", true);
        nav().navigate(R.id.proximosEventos, hoy);
        idle();
        ProximosEventos upcoming = shown();
        assertEquals(1, upcoming.adaptador.getItemCount());
        assertEquals("Cumpleaños (0)", text(upcoming, R.id.item_message));
        assertEquals(Color.BLUE, ((TextView) upcoming.getView().findViewById(R.id.content)).getCurrentTextColor());
    }

    private ProximosEventos shown() {
        return (ProximosEventos) ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment)).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String text(ProximosEventos f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private NavController nav() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

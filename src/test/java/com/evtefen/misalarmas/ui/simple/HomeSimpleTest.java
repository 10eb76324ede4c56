package com.evtefen.misalarmas.ui.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import app.alarm.AlarmDbAdapter;

/** The simple interface, as MainActivity opens it when the user chose it. */
@RunWith(RobolectricTestRunner.class)
public class HomeSimpleTest {

    @Test
    public void simpleScreenSavesAndSchedulesItsAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("interfaceSimple", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(R.id.simpleFragment, Navigation.findNavController(activity, R.id.nav_host_fragment)
                .getCurrentDestination().getId());

        ((EditText) activity.findViewById(R.id.txt_mensajeAlarma)).setText("Pastilla");
        activity.findViewById(R.id.chip_alarma).performClick();
        activity.findViewById(R.id.btn_alarma).performClick();
        idle();

        AlarmDbAdapter db = new AlarmDbAdapter(context).open();
        try (Cursor c = db.getAlarm(1)) {
            assertEquals("Pastilla", c.getString(c.getColumnIndex("mensaje")));
            assertEquals(0, c.getInt(c.getColumnIndex("tipoAlarma")));
            assertEquals(1, c.getInt(c.getColumnIndex("isActiva")));
            assertEquals(0, c.getInt(c.getColumnIndex("isDelete")));
        } finally {
            db.close();
        }
        boolean scheduled = false;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            scheduled |= a.operation != null && shadowOf(a.operation).getRequestCode() == 1;
        assertTrue(scheduled);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

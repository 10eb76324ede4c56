/*
 * Checks that, with the interfaceSimple preference set, MainActivity opens on the simple screen.
 * It then checks that typing a message, clicking the alarm chip and then the alarm button stores
 * alarm 1. That alarm has the message, type "0", active "1" and deleted "0", and is scheduled.
 */
package com.evtefen.misalarmas.ui.simple;

import static com.evtefen.misalarmas.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.preference.PreferenceManager;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The simple interface, as MainActivity opens it when the user chose it. */
@RunWith(RobolectricTestRunner.class)
public class HomeSimpleTest {

    @Test
    public void simpleScreenSavesAndSchedulesItsAlarm() {
        // commit writes synchronously, so the choice is already stored when main() builds the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("interfaceSimple", true).commit();
        MainActivity activity = main();
        assertEquals(R.id.simpleFragment, destination(activity));

        message(activity).setText("Pastilla");
        activity.findViewById(R.id.chip_alarma).performClick();
        activity.findViewById(R.id.btn_alarma).performClick();
        idle();

        assertEquals("Pastilla", value(activity, 1, "mensaje"));
        assertEquals("0", value(activity, 1, "tipoAlarma"));
        assertEquals("1", value(activity, 1, "isActiva"));
        assertEquals("0", value(activity, 1, "isDelete"));
        assertNotNull(alarmFor(1));
    }
}

/*
 * Starts each picker activity directly, checks the values its NumberPickers start on, changes one
 * and presses accept. It then reads the result through the activity's shadow. SelectHora starts on
 * the hour and minute extras it is given and returns both. SelectRepiteHora, started without
 * extras, starts on 8 within 1 to 23 and returns the chosen count under "horas".
 */
package com.evtefen.misalarmas.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.NumberPicker;

import org.robolectric.RuntimeEnvironment;

import com.evtefen.misalarmas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hour and repeat-hours pickers the reminder and birthday editors open, and their results. */
@RunWith(RobolectricTestRunner.class)
public class EditorPickersTest {

    @Test
    public void selectHoraStartsOnTheGivenTimeAndReturnsTheChosenOne() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SelectHora.class)
                .putExtra("hora", 7).putExtra("minuto", 30);
        SelectHora activity = Robolectric.buildActivity(SelectHora.class, in).setup().get();
        NumberPicker hour = activity.findViewById(R.id.number_hora);
        assertEquals(7, hour.getValue());
        assertEquals(30, ((NumberPicker) activity.findViewById(R.id.number_minuto)).getValue());

        // Only the hour changes, so getting 30 back shows that the untouched minute is returned as
        // well.
        hour.setValue(21);
        activity.findViewById(R.id.btn_aceptar).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // -1 as the fallback makes a missing extra fail the check instead of reading as 0.
        assertEquals(21, shadowOf(activity).getResultIntent().getIntExtra("hora", -1));
        assertEquals(30, shadowOf(activity).getResultIntent().getIntExtra("minuto", -1));
    }

    @Test
    public void selectRepiteHoraOffersOneToTwentyThreeFromEightAndReturnsTheChoice() {
        SelectRepiteHora activity = Robolectric.buildActivity(SelectRepiteHora.class).setup().get();
        NumberPicker hours = activity.findViewById(R.id.number_hora);
        assertEquals(8, hours.getValue());
        assertEquals(1, hours.getMinValue());
        assertEquals(23, hours.getMaxValue());

        hours.setValue(5);
        activity.findViewById(R.id.btn_aceptar).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(5, shadowOf(activity).getResultIntent().getIntExtra("horas", -1));
    }
}

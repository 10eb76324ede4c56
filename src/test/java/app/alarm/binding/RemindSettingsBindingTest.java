/*
 * Starts the main activity in landscape with the simple interface preference on. It checks that
 * the simple fragment is bound by AlarmSettingsAltBinding and that changes flow both ways between
 * view and model. main(), shown(), message() and idle() come from the static TestSupport import.
 */
package app.alarm.binding;

import static com.evtefen.misalarmas.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceManager;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.ui.simple.SimpleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The simple screen turned sideways: its landscape layout is bound by AlarmSettingsAltBinding, both ways. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class RemindSettingsBindingTest {

    @Test
    public void landscapeSimpleScreenBindsTheModelBothWays() {
        // Committed before the activity starts, so the simple screen is the one shown at launch.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("interfaceSimple", true).commit();
        MainActivity activity = main();
        SimpleFragment simple = shown(activity);
        assertTrue(simple.binding instanceof AlarmSettingsAltBinding);

        // Typing into the message field updates the model's label at once.
        message(activity).setText("Té");
        assertEquals("Té", simple.viewModel.label);

        simple.viewModel.hour = 7;
        // The model is changed and notified with field 18; only after the main looper idles does
        // the picker show 7.
        simple.viewModel.notifyFieldChanged(18);
        idle();
        assertEquals(7, simple.binding.hourPicker.getValue());
    }
}

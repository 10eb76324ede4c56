package app.alarm.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.simple.SimpleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The simple screen turned sideways: its landscape layout is bound by AlarmSettingsAltBinding, both ways. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class RemindSettingsBindingTest {

    @Test
    public void landscapeSimpleScreenBindsTheModelBothWays() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("interfaceSimple", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        SimpleFragment simple = (SimpleFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(simple.binding instanceof AlarmSettingsAltBinding);

        ((EditText) activity.findViewById(R.id.txt_mensajeAlarma)).setText("Té");
        assertEquals("Té", simple.viewModel.label);

        simple.viewModel.hour = 7;
        simple.viewModel.notifyFieldChanged(18);
        idle();
        assertEquals(7, simple.binding.hourPicker.getValue());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

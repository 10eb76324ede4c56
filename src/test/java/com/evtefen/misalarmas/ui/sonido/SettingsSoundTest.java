package com.evtefen.misalarmas.ui.sonido;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.settings.SettingsFragment;
import com.evtefen.misalarmas.ui.settings.SettingsTest;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The sound picker as a sound preference opens it: the choices, a picked file, and the choice handed back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSoundTest {

    @Test
    public void soundPreferenceOpensThePickerAndThePickedSoundIsHandedBack() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        idle();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        idle();
        SettingsTest.click((SettingsFragment) current(activity), "sonidoAlarma");
        assertEquals(R.id.sonidoFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());

        RadioGroup choices = activity.findViewById(R.id.radioGroup);
        TextView fileName = activity.findViewById(R.id.txtSonido);
        assertEquals(3, choices.getChildCount());
        assertEquals(activity.getString(R.string.sonido_silencio), ((RadioButton) choices.getChildAt(0)).getText().toString());
        assertTrue(((RadioButton) choices.getChildAt(1)).isChecked());
        assertEquals(View.GONE, fileName.getVisibility());

        // The third choice opens the file picker; the picked file's name is shown.
        File mp3 = new File(activity.getCacheDir(), "gallo.mp3");
        try (FileOutputStream out = new FileOutputStream(mp3)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        choices.getChildAt(2).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3)));
        idle();
        assertEquals("gallo.mp3", fileName.getText().toString());
        assertEquals(View.VISIBLE, fileName.getVisibility());

        activity.onBackPressed();
        idle();
        SettingsFragment settings = (SettingsFragment) current(activity);
        assertEquals("gallo.mp3", prefs.getString("sonidoAlarma", null));
        assertEquals(Uri.fromFile(mp3).toString(), prefs.getString("sonidoAlarmaPath", null));
        assertEquals("gallo.mp3", settings.findPreference("sonidoAlarma").getSummary());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(activity.getFilesDir(), "sounds/gallo.mp3").toPath()));

        // Opened again, the picker starts on the stored file; silence is stored as its marker.
        SettingsTest.click(settings, "sonidoAlarma");
        choices = activity.findViewById(R.id.radioGroup);
        assertTrue(((RadioButton) choices.getChildAt(2)).isChecked());
        choices.getChildAt(0).performClick();
        activity.onBackPressed();
        idle();
        assertEquals(activity.getString(R.string.sonido_silencio), prefs.getString("sonidoAlarma", null));
        assertEquals("###000###", prefs.getString("sonidoAlarmaPath", null));
    }

    private static androidx.fragment.app.Fragment current(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

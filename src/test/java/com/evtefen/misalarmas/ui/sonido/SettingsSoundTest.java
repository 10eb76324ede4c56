/*
 * Opens the sound screen from the settings' sound preference and checks its three choices: silence
 * first, the second checked, and the file name hidden. It picks a file through the document
 * chooser, then goes back and checks what was stored. That is the name, the file's URI, a
 * byte-for-byte copy under files/sounds, and the name as the preference summary. Opened a second
 * time, the screen starts on the file choice. Choosing silence then stores the silence label with
 * the ###000### path marker.
 */
package com.evtefen.misalarmas.ui.sonido;

import static com.evtefen.misalarmas.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The sound picker as a sound preference opens it: the choices, a picked file, and the choice handed back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSoundTest {

    @Test
    public void soundPreferenceOpensThePickerAndThePickedSoundIsHandedBack() throws Exception {
        MainActivity activity = main();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        drawer(activity, R.id.nav_settings);
        clickPreference(shown(activity), "sonidoAlarma");
        assertEquals(R.id.sonidoFragment, destination(activity));

        RadioGroup choices = activity.findViewById(R.id.radioGroup);
        TextView fileName = activity.findViewById(R.id.txtSonido);
        assertEquals(3, choices.getChildCount());
        assertEquals(activity.getString(R.string.sonido_silencio), ((RadioButton) choices.getChildAt(0)).getText().toString());
        assertTrue(((RadioButton) choices.getChildAt(1)).isChecked());
        // Nothing has been picked yet, so the file-name label is not shown at all.
        assertEquals(View.GONE, fileName.getVisibility());

        // The third choice opens the file picker; the picked file's name is shown.
        File mp3 = new File(activity.getCacheDir(), "gallo.mp3");
        // Four known bytes are written so that the copy checked later can be compared exactly.
        try (FileOutputStream out = new FileOutputStream(mp3)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        choices.getChildAt(2).performClick();
        // answer() gets the result intent carrying the file's URI and gives back the chooser
        // intent that the click started; the chooser wraps the ACTION_OPEN_DOCUMENT intent as its
        // EXTRA_INTENT.
        Intent chooser = answer(activity, new Intent().setData(Uri.fromFile(mp3)));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals("gallo.mp3", fileName.getText().toString());
        assertEquals(View.VISIBLE, fileName.getVisibility());

        // The stored values are checked only after going back and idling, which brings the
        // settings screen back.
        activity.onBackPressed();
        idle();
        SettingsFragment settings = shown(activity);
        assertEquals("gallo.mp3", prefs.getString("sonidoAlarma", null));
        assertEquals(Uri.fromFile(mp3).toString(), prefs.getString("sonidoAlarmaPath", null));
        assertEquals("gallo.mp3", settings.findPreference("sonidoAlarma").getSummary());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(activity.getFilesDir(), "sounds/gallo.mp3").toPath()));

        // Opened again, the picker starts on the stored file; silence is stored as its marker.
        clickPreference(settings, "sonidoAlarma");
        // The screen is opened anew, so its radio group is looked up again.
        choices = activity.findViewById(R.id.radioGroup);
        assertTrue(((RadioButton) choices.getChildAt(2)).isChecked());
        choices.getChildAt(0).performClick();
        activity.onBackPressed();
        idle();
        assertEquals(activity.getString(R.string.sonido_silencio), prefs.getString("sonidoAlarma", null));
        assertEquals("###000###", prefs.getString("sonidoAlarmaPath", null));
    }
}

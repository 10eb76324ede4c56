/*
 * Checks that ElevationOverlayConfig reads its overlay switch and colors from the theme of the
 * context it is built with. It builds one config from the dark MaterialComponents theme and one
 * from the light theme under Robolectric.
 */
package app.elevation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibsElevationTest {
    @Test
    public void overlaySettingsComeFromTheTheme() {
        ElevationOverlayConfig dark = new ElevationOverlayConfig(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents));
        assertTrue(dark.elevationOverlayEnabled);
        assertEquals(0xFF121212, dark.colorSurface);
        assertEquals(0xFFFFFFFF, dark.elevationOverlayColor);
        ElevationOverlayConfig light = new ElevationOverlayConfig(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        // With the light theme the overlay is off, while the surface color still comes from the
        // theme.
        assertFalse(light.elevationOverlayEnabled);
        assertEquals(0xFFFFFFFF, light.colorSurface);
    }
}

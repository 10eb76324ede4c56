/*
 * Tests MainStart's two start paths, chosen by the "primeraVez" flag in the default preferences,
 * and the main screen both paths lead to. A first run shows a start button that opens
 * MainActivity, clears the flag and finishes. The start's image copy then leaves thumbnails that
 * the home list's three seeded cards show. A later run finishes at once and starts MainActivity.
 * The last test runs the remote-config BackgroundTask on its own thread and checks that the XML
 * defaults reach the preferences.
 */
package com.evtefen.misalarmas;

import static com.evtefen.misalarmas.TestSupport.assertStarted;
import static com.evtefen.misalarmas.TestSupport.nativeGraphicsReady;
import static com.evtefen.misalarmas.TestSupport.startFirebase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.misalarmas.ui.home.HomeFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.alarm.BackgroundTask;

/** The app's start: MainStart's first and later runs, and the main screen it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainStartTest {
    /**
     * The test application's default preferences, the same store where MainStart reads and writes
     * "primeraVez", so the tests can seed it and check it.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void firstRunShowsTheStartScreenAndItsButtonOpensTheMainScreen() throws Exception {
        // Called before setup so the native graphics lookups happen on this thread before the
        // first start's image threads begin.
        nativeGraphicsReady();
        MainStart start = Robolectric.buildActivity(MainStart.class).setup().get();
        assertFalse(start.isFinishing());
        // The click finishes MainStart, starts MainActivity and stores "primeraVez" as false,
        // which the next three assertions check.
        start.findViewById(R.id.btn_completa).performClick();

        assertStarted(MainActivity.class, shadowOf(start).getNextStartedActivity());
        assertTrue(start.isFinishing());
        assertFalse(prefs.getBoolean("primeraVez", true));

        // The start's image copy makes the seeded events' thumbnails, which their cards show
        File thumbnails = new File(start.getFilesDir(), "thumbnail");
        // Polls at most 100 times at 50 ms, so about 5 s, until at least three thumbnails exist;
        // list() is null while the folder is missing, and a timeout only shows up as the
        // assertions below failing.
        for (int i = 0; i < 100 && (thumbnails.list() == null || thumbnails.list().length < 3); i++) Thread.sleep(50);
        // A fresh MainActivity, not one built from the started intent, whose home fragment lists
        // the seeded events.
        RecyclerView list = ((HomeFragment) TestSupport.shown(TestSupport.main())).recyclerView;
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView image = list.getChildAt(i).findViewById(R.id.imgEvento);
            assertEquals(View.VISIBLE, image.getVisibility());
            assertNotNull(image.getDrawable());
        }
    }

    @Test
    public void laterRunGoesStraightToTheMainScreen() {
        // commit() writes synchronously, so the flag is stored before MainStart reads it while it
        // is created.
        prefs.edit().putBoolean("primeraVez", false).commit();
        MainStart start = Robolectric.buildActivity(MainStart.class).setup().get();

        // No start button means the later run never shows the start screen's layout.
        assertNull(start.findViewById(R.id.btn_completa));
        assertTrue(start.isFinishing());
        assertStarted(MainActivity.class, shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void mainScreenOpensOnHomeWithItsTitleAndAllEventsFilter() {
        MainActivity main = TestSupport.main();
        assertEquals(main.getString(R.string.menu_home), main.getSupportActionBar().getTitle().toString());
        // The drawer's "all events" filter is the one checked when the main screen opens.
        assertTrue(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.filtro_todo).isChecked());
    }

    @Test
    public void remoteConfigTaskStoresTheXmlDefaultsInThePreferences() throws Exception {
        // Clears Firebase's statics left by earlier tests before its provider starts it again.
        startFirebase();
        // A later run, created only, so neither of its own start tasks runs beside this one
        prefs.edit().putBoolean("primeraVez", false).commit();
        MainStart start = Robolectric.buildActivity(MainStart.class).create().get();
        // Firebase has looked for stored defaults (none yet), as it has at once on a phone
        assertFalse(FirebaseRemoteConfig.getInstance().getBoolean("mo_pub_ads"));
        // On its own thread, as MainStart starts it, while the defaults' file is held back for a second: the
        // values are read as soon as it has returned
        ConfigStorageClient defaults = ConfigStorageClient.getInstance(RuntimeEnvironment.getApplication(),
                "frc_" + FirebaseApp.getInstance().getOptions().getApplicationId() + "_firebase_defaults.json");
        // Runs the same runnable MainStart starts, with MainStart.DEFAULT_VALUE as its task.
        Thread task = new Thread(new BackgroundTask(start, MainStart.DEFAULT_VALUE));
        // Holds the storage client's monitor for up to the 1000 ms join, so the task meets the
        // defaults' file held back, as the comment above describes.
        synchronized (defaults) {
            task.start();
            task.join(1000);
        }
        // After the lock is released, waits with no limit until the task has written the
        // preferences.
        task.join();

        // Each default passed to the getters is the opposite of the expected value, so a key the
        // task never wrote fails instead of passing; for example, the -1 for the flexible-update
        // days.
        assertTrue(prefs.getBoolean("isMoPubAds", false));
        assertFalse(prefs.getBoolean("isAdColonyAds", true));
        assertTrue(prefs.getBoolean("isAudienceNetworkAds", false));
        assertEquals(0, prefs.getLong("days_for_flexible_update", -1));
    }
}

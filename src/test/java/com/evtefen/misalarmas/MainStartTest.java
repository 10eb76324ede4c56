package com.evtefen.misalarmas;

import static com.evtefen.misalarmas.TestSupport.assertStarted;
import static com.evtefen.misalarmas.TestSupport.startFirebase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.alarm.BackgroundTask;

/** The app's start: MainStart's first and later runs, and the main screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void firstRunShowsTheStartScreenAndItsButtonOpensTheMainScreen() {
        MainStart start = Robolectric.buildActivity(MainStart.class).setup().get();
        assertFalse(start.isFinishing());
        start.findViewById(R.id.btn_completa).performClick();

        assertStarted(MainActivity.class, shadowOf(start).getNextStartedActivity());
        assertTrue(start.isFinishing());
        assertFalse(prefs.getBoolean("primeraVez", true));
    }

    @Test
    public void laterRunGoesStraightToTheMainScreen() {
        prefs.edit().putBoolean("primeraVez", false).commit();
        MainStart start = Robolectric.buildActivity(MainStart.class).setup().get();

        assertNull(start.findViewById(R.id.btn_completa));
        assertTrue(start.isFinishing());
        assertStarted(MainActivity.class, shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void mainScreenOpensOnHomeWithItsTitleAndAllEventsFilter() {
        MainActivity main = TestSupport.main();
        assertEquals(main.getString(R.string.menu_home), main.getSupportActionBar().getTitle().toString());
        assertTrue(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.filtro_todo).isChecked());
    }

    @Test
    public void remoteConfigTaskStoresTheXmlDefaultsInThePreferences() throws Exception {
        startFirebase();
        // Created only, so its own start task does not run beside this one
        MainStart start = Robolectric.buildActivity(MainStart.class).create().get();
        // The task stores the defaults in the background and reads what the config holds by then,
        // so a later start has them
        new BackgroundTask(start, MainStart.DEFAULT_VALUE).run();
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        for (int i = 0; i < 100 && !config.getBoolean("mo_pub_ads"); i++) Thread.sleep(50);
        prefs.edit().putBoolean("isMoPubAds", false).putBoolean("isAudienceNetworkAds", false)
                .putLong("days_for_flexible_update", -1).commit();
        new BackgroundTask(start, MainStart.DEFAULT_VALUE).run();

        assertTrue(prefs.getBoolean("isMoPubAds", false));
        assertFalse(prefs.getBoolean("isAdColonyAds", true));
        assertTrue(prefs.getBoolean("isAudienceNetworkAds", false));
        assertEquals(0, prefs.getLong("days_for_flexible_update", -1));
    }
}

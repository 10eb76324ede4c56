package com.evtefen.misalarmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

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

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        assertFalse(prefs.getBoolean("primeraVez", true));
    }

    @Test
    public void laterRunGoesStraightToTheMainScreen() {
        prefs.edit().putBoolean("primeraVez", false).commit();
        MainStart start = Robolectric.buildActivity(MainStart.class).setup().get();

        assertNull(start.findViewById(R.id.btn_completa));
        assertTrue(start.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsToolbarDrawerFabAndTheSeededEvents() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(main.getString(R.string.menu_home), main.getSupportActionBar().getTitle().toString());
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.filtro_todo).isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
        // The seeded birthday, reminder and alarm (row 1, the simple interface's, is not listed)
        assertEquals(3, main.viewModel.alarms.size());
        RecyclerView list = main.findViewById(R.id.fichas_rv);
        assertEquals(3, list.getAdapter().getItemCount());
        // Not installed from the Play Store: no ads
        assertEquals(View.GONE, main.findViewById(R.id.ad_fragment_container).getVisibility());
    }

    @Test
    public void remoteConfigTaskStoresTheXmlDefaultsInThePreferences() throws Exception {
        // Firebase keeps its instances in statics across tests; then its provider starts it as the
        // manifest would on a phone
        FirebaseApp.clearInstancesForTest();
        ConfigStorageClient.clearInstancesForTest();
        ConfigCacheClient.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.evtefen.misalarmas.firebaseinitprovider");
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

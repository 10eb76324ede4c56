/*
 * Drives MainActivity under Robolectric through its drawer, filters, floating menu, simple
 * interface, restart work, warnings card, in-app update, review prompt and overlay dialog.
 * TestSupport helpers open drawer items, read the current destination, the shown fragment and
 * dialogs, and idle the looper. MainStartupTask works on its own thread, so tests that need the
 * warnings card or the update manager first poll with waitForCard.
 */
package com.evtefen.misalarmas;

import static com.evtefen.misalarmas.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.work.WorkManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

import app.alarm.ReviewInfoCallback;

import com.evtefen.misalarmas.ui.avisos.AvisosFragment;

import app.alarm.AlarmDbAdapter;
import app.alarm.MainStartupTask;
import app.alarm.UpdateInfoListener;
import app.alarm.AppHelper;
import app.alarm.OverlayPermissionActivity;

/** The jobs of the main screen, through MainActivity as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private NavigationView nav;

    /**
     * setup takes the activity to resumed and idle runs what it posted; each call replaces
     * controller, main and nav, so a caller must keep older references itself.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        nav = main.findViewById(R.id.nav_view);
        idle();
    }

    @Test
    public void drawerOpensDestinationsAndTheHeaderWritesAnEmail() {
        start();
        drawer(main, R.id.proximosEventos);
        assertEquals(R.id.proximosEventos, destination(main));

        nav.getHeaderView(0).findViewById(R.id.email).performClick();
        // The click starts an activity whose EXTRA_INTENT carries the mail intent, with a mailto:
        // URI and the address from nav_header_subtitle.
        Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", email.getDataString());
        assertEquals(main.getString(R.string.nav_header_subtitle), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void filtersNarrowTheListAndAnEmptyFilterShowsTheNoEventsDialog() {
        start();
        drawer(main, R.id.filtro_alarma);
        // Filter type 1 leaves one of the two seeded alarms.
        assertEquals(1, main.viewModel.filterType);
        assertEquals(1, main.viewModel.alarms.size());

        // With the seeded birthday gone, the birthday filter finds nothing and keeps the current one
        AlarmDbAdapter db = new AlarmDbAdapter(app).open();
        db.database.delete("alarmas", "tipoAlarma = 6", null);
        db.close();
        drawer(main, R.id.filtro_cumpleanos);
        // The dialog names the empty filter, and filterType stays 1; after it is dismissed the
        // alarm filter item is checked again.
        assertEquals(main.getString(R.string.action_filter_no_events, main.getString(R.string.title_cumpleanos)), text(dialog()));
        assertEquals(1, main.viewModel.filterType);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(nav.getMenu().findItem(R.id.filtro_alarma).isChecked());

        drawer(main, R.id.filtro_todo);
        assertEquals(2, main.viewModel.alarms.size());
    }

    @Test
    public void fabMenuOpensClosesAndItsButtonOpensTheEditor() {
        start();
        main.fab.performClick();
        // fabAlarma is clickable only while the menu is open.
        assertTrue(main.fabAlarma.isClickable());
        main.fab.performClick();
        assertFalse(main.fabAlarma.isClickable());

        // The editors' tests open each from its button
        main.fab.performClick();
        main.fabAlarma.performClick();
        idle();
        assertEquals(R.id.alarmCompletaFragment, destination(main));
    }

    @Test
    public void simpleInterfaceSwitchesBothWaysAndIsKeptForTheNextStart() {
        start();
        drawer(main, R.id.nav_simple);
        assertEquals(R.id.simpleFragment, destination(main));
        // The choice is stored, so a second start opens simpleFragment directly, with the fab
        // hidden.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("interfaceSimple", false));
        assertTrue(main.menu.findItem(R.id.mnu_vista_completa).isVisible());

        // Kept so it can be destroyed at the end, after start replaces controller.
        ActivityController<MainActivity> first = controller;
        start();
        assertEquals(R.id.simpleFragment, destination(main));
        assertEquals(View.GONE, main.fab.getVisibility());

        shadowOf(main).clickMenuItem(R.id.mnu_vista_completa);
        idle();
        assertEquals(R.id.nav_home, destination(main));
        assertEquals(View.VISIBLE, main.fab.getVisibility());
        // Leaving the simple view stores interfaceSimple as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("interfaceSimple", true));
        first.destroy();
    }

    @Test
    public void restartAlarmsEnqueuesTheRestartWorkOnce() throws Exception {
        // WorkManager is set up first, so the unique work "-1" can be read back; one entry means
        // it was queued once, and the menu item is then disabled.
        inlineWorkManager();
        start();
        drawer(main, R.id.reinicio_alarmas);
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("-1").get(5, TimeUnit.SECONDS).size());
        assertFalse(nav.getMenu().findItem(R.id.reinicio_alarmas).isEnabled());
    }

    private void returnFromSettings(View warning, String action) {
        warning.findViewById(R.id.btn_aviso).performClick();
        // answer(main, null) gives the intent started for the warning, whose action must match the
        // expected settings screen.
        assertEquals(action, answer(main, null).getAction());
    }

    private TextView waitForCard() throws InterruptedException {
        // MainStartupTask runs on its own thread and posts the card refresh
        for (int i = 0; i < 200 && (main.viewModel.updateManager == null
                || main.findViewById(R.id.cardAvisos).getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(20);
            idle();
        }
        return main.findViewById(R.id.num_avisos);
    }

    @Test
    public void warningsCardOpensTheWarningsScreenWhoseButtonsClearThem() throws Exception {
        start();
        // Two warnings at start; after the card is opened it hides, and the new-version stub is
        // never inflated, so its view stays null.
        assertEquals("2", waitForCard().getText().toString());
        main.findViewById(R.id.cardAvisos).performClick();
        idle();
        assertEquals(R.id.avisosFragment, destination(main));
        assertEquals(View.GONE, main.findViewById(R.id.cardAvisos).getVisibility());
        assertNull(main.findViewById(R.id.stub_nueva_version).findViewById(R.id.btn_aviso));

        AvisosFragment avisos = shown(main);
        assertNull(avisos.nuevaVersionView);

        // The battery setting is changed and the result comes back: that warning hides
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        returnFromSettings(avisos.bateriaView, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // Only the battery warning hides; the overlay warning is still shown, so the screen stays.
        assertEquals(View.GONE, avisos.bateriaView.getVisibility());
        assertEquals(R.id.avisosFragment, destination(main));
        // The overlay permission granted as well, and no update pending: back home
        ShadowSettings.setCanDrawOverlays(true);
        returnFromSettings(avisos.ventanasView, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // With no warning left, the screen returns home.
        assertEquals(R.id.nav_home, destination(main));
    }

    @Test
    public void flexibleUpdateIsOfferedStartedAndCompletedFromItsSnackbar() throws Exception {
        // installed from the store, so an ad fragment sits in its container
        installedBy("com.android.vending");
        // Cleared so this start reads the store install again.
        AppHelper.playStoreInstall = null;
        start();
        waitForCard();
        FakeAppUpdateManager updates = new FakeAppUpdateManager(main);
        // Replaced after the card is ready, so the checks below go to the fake manager.
        main.viewModel.updateManager = updates;
        updates.setUpdateAvailable(2);
        // Fresher than the days the remote config asks for: not offered
        updates.setClientVersionStalenessDays(2);
        // The listener's threshold is 3: staleness 2 falls short and nothing is offered, while at
        // 3 the update is offered and the count rises from 2 to 3.
        updates.getAppUpdateInfo().addOnSuccessListener(new UpdateInfoListener(main, 3));
        idle();
        assertFalse(main.viewModel.updateAvailable);
        updates.setClientVersionStalenessDays(3);
        updates.getAppUpdateInfo().addOnSuccessListener(new UpdateInfoListener(main, 3));
        idle();
        assertEquals("3", ((TextView) main.findViewById(R.id.num_avisos)).getText().toString());

        main.findViewById(R.id.cardAvisos).performClick();
        idle();
        AvisosFragment avisos = shown(main);
        avisos.nuevaVersionView.findViewById(R.id.btn_aviso).performClick();
        // The new-version button starts the flexible flow, shown as a confirmation dialog, and
        // hides its own warning.
        assertTrue(updates.isConfirmationDialogVisible());
        assertEquals(View.GONE, avisos.nuevaVersionView.getVisibility());
        // A cancelled flow reaches the warnings screen, which keeps its stubs
        main.onActivityResult(400, Activity.RESULT_CANCELED, null);
        updates.userAcceptsUpdate();
        updates.downloadStarts();
        updates.downloadCompletes();

        // The restart snackbar appears only after a pause and resume following the completed
        // download; its action brings up the install splash.
        controller.pause().resume();
        idle();
        View restart = main.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(main.getString(R.string.update_restart), ((TextView) restart).getText().toString());
        restart.performClick();
        assertTrue(updates.isInstallSplashScreenVisible());
    }

    @Test
    public void reviewIsAskedOnceItsDateIsReachedAndThenMovedThirtyDaysOn() throws Exception {
        start();
        waitForCard();
        android.content.SharedPreferences prefs = main.defaultPreferences;
        long day = TimeUnit.DAYS.toMillis(1);
        prefs.edit().putLong("fechaReview", 0).commit();
        // A stored date of 0 does not ask for a review; the task sets the date 15 days ahead,
        // rounded to whole days.
        new MainStartupTask(main, 0).run();
        assertFalse(main.viewModel.reviewPending);
        assertEquals(15, Math.round((prefs.getLong("fechaReview", 0) - System.currentTimeMillis()) / (double) day));
        prefs.edit().putLong("fechaReview", System.currentTimeMillis() - day).commit();
        // A date a day in the past marks a review as pending.
        new MainStartupTask(main, 0).run();
        assertTrue(main.viewModel.reviewPending);

        FakeReviewManager reviews = new FakeReviewManager(main);
        // Completing the review flow clears the pending flag and moves the date 30 days on.
        reviews.requestReviewFlow().addOnCompleteListener(new ReviewInfoCallback(main, reviews));
        idle();
        assertFalse(main.viewModel.reviewPending);
        assertEquals(30, Math.round((prefs.getLong("fechaReview", 0) - System.currentTimeMillis()) / (double) day));
    }

    @Test
    public void overlayDialogOpensTheSettingsAndADeniedResultIsToldInASnackbar() {
        start();
        OverlayPermissionActivity.showOverlayPermissionDialog(main);
        // The positive button starts the overlay settings for a result; a cancelled result then
        // shows the no-permission snackbar.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        TextView message = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.msg_dialog_nohay_permiso), message.getText().toString());
    }
}

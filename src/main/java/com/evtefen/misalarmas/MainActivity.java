/*
 * Hosts the main screen: a navigation drawer, an action bar wired to a NavController, an optional
 * ad fragment, a four-button floating menu and a warnings card. onCreate copies default shared
 * preferences into the retained view model once, picks at most one ad fragment, and shows either
 * the simple view (simpleFragment) or the full view (nav_home with the drawer filter menu); the
 * options menu and drawer handlers later switch views and store the "interfaceSimple" flag.
 * Fragments report event changes through the three listener callbacks, all of which go to
 * handleEventResult. That method updates the view model and may queue pendingAction and
 * pendingEventId, which onFragmentResumed applies to the ProximosEventos list and then clears.
 * updateAvisosCard recounts the warning flags kept in the view model after navigation, back
 * presses and update results.
 */
package com.evtefen.misalarmas;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.customview.widget.Openable;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.NavDestination;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.alarm.AlarmDbAdapter;
import app.alarm.DialogClickListener;
import app.alarm.MainActivityViewModel;
import app.alarm.MainMenuClickListener;
import app.alarm.MainReviewCallback;
import app.alarm.MainStartupTask;
import app.alarm.MultiClickListener;
import app.alarm.AppHelper;
import app.alarm.OnBackPressListener;
import app.alarm.OverlayPermissionActivity;
import app.alarm.ReviewInfoCallback;

import com.evtefen.misalarmas.ui.admob.AdAdColonyFragment;
import com.evtefen.misalarmas.ui.admob.AdFacebookFragment;
import com.evtefen.misalarmas.ui.admob.AdMoPubFragment;
import com.evtefen.misalarmas.ui.alarmacompleta.AlarmCompletaFragment;
import com.evtefen.misalarmas.ui.avisos.AvisosFragment;
import com.evtefen.misalarmas.ui.cumpleanos.CumpleanosFragment;
import com.evtefen.misalarmas.ui.proximos.ProximosEventos;
import com.evtefen.misalarmas.ui.recordatoriocompleto.RemainCompletoFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.List;
import java.util.Set;

public class MainActivity extends OverlayPermissionActivity implements ProximosEventos.ProximosListener,
        AlarmCompletaFragment.AlarmActionListener, RemainCompletoFragment.RemainActionListener, CumpleanosFragment.OnAlarmActionListener,
        PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    /**
     * Filter codes, compared with viewModel.filterType and with the filterType that fragments pass
     * to the callbacks; in handleEventResult FILTRO_TODO matches an event of any type.
     */
    private static final byte FILTRO_TODO = 0;
    private static final byte FILTRO_ALARMAS = 1;
    private static final byte FILTRO_RECORDATORIOS = 2;
    private static final byte FILTRO_CUMPLEANOS = 3;

    public MainActivityViewModel viewModel;
    public static final int DEFAULT_FILTER = 0;
    public FloatingActionButton fab;
    public FloatingActionButton fabCumpleanos;
    public FloatingActionButton fabAlarma;
    public FloatingActionButton fabRecordatorio;
    /**
     * Loaded once in onCreate. animFabClose plays on the three sub-buttons in simple view and on
     * the main button when switching to simple view; animFabOpen plays on the main button when
     * returning to the full view.
     */
    public Animation animFabOpen, animFabClose, animRotateForward, animRotateBackward;
    public SharedPreferences defaultPreferences;
    public boolean simpleInterface;
    public AppBarConfiguration appBarConfiguration;
    public NavController navController;
    /**
     * Stays null until onCreateOptionsMenu runs. onOptionsItemSelected and nav_onClick call
     * setGroupVisible on it without a null check.
     */
    public Menu menu = null;
    public NavigationView navigationView;
    public boolean fabMenuOpen = false;
    /**
     * 0 means nothing is queued, 1 means a removed event whose row is dropped from the list, and 2
     * to 4 mean a list reload. Only handleEventResult sets it, and only while ProximosEventos is
     * the current destination; onFragmentResumed consumes it, and any other value is just cleared
     * there.
     */
    public int pendingAction = 0;
    public long pendingEventId = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model outlives configuration changes, so its null database is the sign of a
        // first creation in the block below.
        viewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        // Binds the inflated layout for data binding
        DataBindingUtil.setContentView(this, R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SharedPreferences preferences = defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Preferences are read into the view model only when it is new. After a configuration
        // change the retained view model keeps its earlier values.
        if (viewModel.database == null) {
            // Datos de Anuncios
            viewModel.adColonyAds = preferences.getBoolean("isAdColonyAds", false);
            viewModel.moPubAds = preferences.getBoolean("isMoPubAds", true);
            viewModel.audienceNetworkAds = preferences.getBoolean("isAudienceNetworkAds", true);
            // Ordenación y filtro de alarmas
            viewModel.sortOrder = preferences.getInt("ordenAlarmas", 0);
            viewModel.setDb(new AlarmDbAdapter(this));
        }
        // Ads load only outside Espresso runs and on Play Store installs; in every other case the
        // ad container is hidden.
        if (!(AppHelper.isEspressoRunning()) && AppHelper.isInstalledFromPlayStore(this)) {
            // The fragment manager restores added fragments after recreation, so the tag lookup
            // keeps a second ad fragment from being added.
            if (getSupportFragmentManager().findFragmentByTag("AdFragment") == null) {
                // Branch order sets precedence, and only the first set flag adds a fragment. The
                // flag read into moPubAds defaults to true, so with nothing stored the first branch
                // wins.
                if(viewModel.moPubAds) {
                    // MoPub
                    AdMoPubFragment mopubFragment = new AdMoPubFragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().add(R.id.ad_fragment_container, mopubFragment, "AdFragment").commit();
                    AdMoPubFragment.consentCallback = new MainReviewCallback(this, 0);
                } else if (viewModel.adColonyAds) {
                    // AdColony
                    AdAdColonyFragment adColonyFragment = new AdAdColonyFragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().add(R.id.ad_fragment_container, adColonyFragment, "AdFragment").commit();
                } else if (viewModel.audienceNetworkAds) {
                    // FACEBOOK Audience Network
                    AdFacebookFragment facebookFragment = new AdFacebookFragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().add(R.id.ad_fragment_container, facebookFragment, "AdFragment").commit();
                }
            }
        } else {
            findViewById(R.id.ad_fragment_container).setVisibility(View.GONE);
        }

        // Read on every creation, unlike the ad and sort values, which are copied into the view
        // model only once.
        simpleInterface = defaultPreferences.getBoolean("interfaceSimple", false);
        fab = findViewById(R.id.fab);
        fabAlarma = findViewById(R.id.fab_alarma);
        fabRecordatorio = findViewById(R.id.fab_recordatorio);
        fabCumpleanos = findViewById(R.id.fab_cumpleanos);

        animFabOpen = AnimationUtils.loadAnimation(this, R.anim.fab_open);
        animFabClose = AnimationUtils.loadAnimation(this, R.anim.fab_close);
        animRotateForward = AnimationUtils.loadAnimation(this, R.anim.rotate_forward);
        animRotateBackward = AnimationUtils.loadAnimation(this, R.anim.rotate_backward);

        // One listener class serves all four buttons and is told apart by a code from 1 to 4; the
        // snackbar restart action uses code 0.
        fab.setOnClickListener(new MainMenuClickListener(this, 1));
        fabAlarma.setOnClickListener(new MainMenuClickListener(this, 2));
        fabRecordatorio.setOnClickListener(new MainMenuClickListener(this, 3));
        fabCumpleanos.setOnClickListener(new MainMenuClickListener(this, 4));

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        // nav_home is the only top-level destination, so it shows the drawer toggle and every
        // other destination shows an up arrow.
        appBarConfiguration = new AppBarConfiguration.Builder(R.id.nav_home).setOpenableLayout(drawer).build();

        NavHostFragment navHostFragment =
                (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // If the host fragment is missing, navController stays null, and later calls such as the
        // destination check below use it without a check.
        if (navHostFragment != null) {
            navController = navHostFragment.getNavController();
            NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
            NavigationUI.setupWithNavController(navigationView, navController);
        }

        // In simple view the main button is hidden and the sub-buttons are made unclickable and
        // played closed. The navigation pops nav_home as it goes, so back does not return to the
        // full list.
        if(simpleInterface) {
            fab.setVisibility(View.GONE);
            fab.setClickable(false);
            fabAlarma.setClickable(false);
            fabRecordatorio.setClickable(false);
            fabCumpleanos.setClickable(false);
            fabAlarma.startAnimation(animFabClose);
            fabRecordatorio.startAnimation(animFabClose);
            fabCumpleanos.startAnimation(animFabClose);
            // Navigation happens only while nav_home is current. A destination the controller has
            // already restored, such as simpleFragment after recreation, is left as it is.
            if(navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.nav_home) {
                navController.navigate(R.id.simpleFragment, null, new NavOptions.Builder().setPopUpTo(R.id.nav_home, true).build());
            }
            if(getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setHomeButtonEnabled(false);
            }
        } else {
            fab.setClickable(false);
            if(getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            // Syncs the drawer check marks with the filter in the view model, which may be a value
            // it kept across recreation.
            updateFilterMenu();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The startup task runs on a low-priority background thread only on a fresh creation. A
        // restored activity only redraws the warnings card from flags the view model already
        // holds.
        if(savedInstanceState == null) {
            Thread timerThread = new Thread(new MainStartupTask(this, 0));
            timerThread.setPriority(Thread.MIN_PRIORITY);
            timerThread.start();
        } else {
            updateAvisosCard();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;
        // The simple-view group shows only in simple view. The simple privacy group also needs
        // viewModel.showAds, and in the full view its visibility is left as the menu resource sets
        // it.
        menu.setGroupVisible(R.id.grp_vista_simple, simpleInterface);
        if(simpleInterface) {
            menu.setGroupVisible(R.id.grp_privacity_simple, viewModel.showAds);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Looks up the same view that the fab field holds.
        FloatingActionButton floatingActionButton = findViewById(R.id.fab);
        // Switching back to the full view stores the flag, reloads alarms with the current filter,
        // replaces simpleFragment with nav_home, and shows and animates the main button.
        if (id == R.id.mnu_vista_completa) {
            defaultPreferences.edit().putBoolean("interfaceSimple", false).apply();
            viewModel.loadAlarms(viewModel.filterType);
            menu.setGroupVisible(R.id.grp_vista_simple, false);
            navController.navigate(R.id.nav_home, null, new NavOptions.Builder().setPopUpTo(R.id.simpleFragment, true).build());
            if(getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            floatingActionButton.setVisibility(View.VISIBLE);
            floatingActionButton.setClickable(true);
            floatingActionButton.startAnimation(animFabOpen);
            simpleInterface = false;
            return true;
        } else if(id == R.id.mnu_privacity_simple) {
            openPrivacyOptions();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The card is recounted before the up action, whichever branch follows.
        updateAvisosCard();
        Openable openableLayout = appBarConfiguration.getOpenableLayout();
        NavDestination currentDestination = navController.getCurrentDestination();
        Set<Integer> topLevelDestinations = appBarConfiguration.getTopLevelDestinations();
        // Top-level destinations (the set built from nav_home) hand the up action to the drawer
        // layout. Elsewhere the nav controller gets it first, and super runs only when navigateUp()
        // returns false.
        if(openableLayout != null && currentDestination != null && topLevelDestinations.contains(currentDestination.getId())) {
            openableLayout.open();
        } else if (!navController.navigateUp()) {
            return super.onSupportNavigateUp();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // query the pending in-app update state again
        if(viewModel.updateManager != null) {
            Task<AppUpdateInfo> appUpdateInfoTask = viewModel.updateManager.getAppUpdateInfo();
            MainReviewCallback listener = new MainReviewCallback(this,1);
            appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
        }
    }

    /**
     * Check the result of the InApp Update Process
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 400 is handled here; any other code is passed to super alone.
        if (requestCode == 400) {
            if(resultCode == RESULT_OK) {
                // Success clears the update warning. A cancel or failure leaves it set and logs
                // the result code.
                viewModel.updateAvailable = false;
            } else {
                String errorMessage = resultCode == RESULT_CANCELED ? "Update flow canceled!": "Update flow failed! Result code: " + resultCode;
                Log.e(getPackageName(), errorMessage);
            }

            // On the warnings screen a failed or cancelled flow refreshes that screen's stubs;
            // elsewhere the card is recounted. The cast assumes the primary navigation fragment is
            // an AvisosFragment while avisosFragment is current.
            if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.avisosFragment){
                if (resultCode != RESULT_OK) {
                    Fragment activeFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
                    if (activeFragment != null) {
                        ((AvisosFragment) activeFragment).updateStubs();
                    }
                }
            } else {
                updateAvisosCard();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only the topmost non-null child fragment is asked, and only when the child back stack is
        // not empty. If it is an OnBackPressListener and returns false, the press is consumed; in
        // every other case the dispatcher handles it.
        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        updateAvisosCard();
        if (navHostFragment != null) {
            int backStackCount = navHostFragment.getChildFragmentManager().getBackStackEntryCount();
            List<Fragment> allFragments = navHostFragment
                    .getChildFragmentManager().getFragments();
            int size = allFragments.size();
            // The unconditional break after the first non-null fragment means the loop consults at
            // most one fragment.
            for (int i = size - 1; i >= 0; i--) {
                Fragment fragment = allFragments.get(i);
                if (fragment == null) {
                    continue;
                }
                if (backStackCount == 0) {
                    break;
                }
                if (fragment instanceof OnBackPressListener) {
                    if (!((OnBackPressListener)fragment).onBackPressed()) {
                        return;
                    }
                }
                break;
            }
        }
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onRemainAction(int actionType, long id, byte filterType) {
        // All three fragment callbacks delegate unchanged to handleEventResult.
        handleEventResult(actionType, id, filterType);
    }

    @Override
    public void onAlarmAction(int actionType, long id, byte filterType) {
        handleEventResult(actionType, id, filterType);
    }

    @Override
    public void notifyAction(int actionType, long id, byte filterType) {
        handleEventResult(actionType, id, filterType);
    }

    @Override
    public void onFragmentDetached() {
        // The filter may have changed while the fragment was attached, so the drawer check marks
        // are synced again.
        updateFilterMenu();
    }

    @Override
    public void onFragmentResumed(Fragment fragment) {
        // Example: removing event 42 while ProximosEventos was current leaves pendingAction 1 and
        // pendingEventId 42. On resume, the first list entry with id 42 is removed and the adapter
        // is told its index; when no entry matches, the list is unchanged. The casts assume the
        // fragment is a ProximosEventos.
        if (pendingAction == 1) {
            // Alarma eliminada
            ProximosEventos proximosFragment = (ProximosEventos) fragment;
            long deletedEventId = pendingEventId;
            for (int i = 0; i < proximosFragment.eventos.size(); i++) {
                if (proximosFragment.eventos.get(i).id == deletedEventId) {
                    proximosFragment.eventos.remove(i);
                    proximosFragment.adaptador.notifyItemRemoved(i);
                    break;
                }
            }
        } else if (pendingAction == 2 || pendingAction == 3 || pendingAction == 4) {
            ProximosEventos proximosFragment = (ProximosEventos) fragment;
            proximosFragment.cargarEventos();
        }
        // Cleared on every call, so a queued change is applied at most once.
        pendingAction = 0;
        pendingEventId = 0L;
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat preferenceFragment, Preference pref) {
        // The three sound keys open sonidoFragment with the key, the shown summary and the path
        // stored under key + "Path", or a fixed marker string when none is stored. True is
        // returned for every key, including keys that trigger nothing.
        switch(pref.getKey()) {
            case "sonidoAlarma":
            case "sonidoBirthday":
            case "sonidoRecordatorio":
                Bundle bundle = new Bundle();
                bundle.putString("prefKey", pref.getKey());
                bundle.putCharSequence("prefValue", pref.getSummary());
                bundle.putString("prefValuePath", defaultPreferences.getString(pref.getKey() + "Path", "###001###"));
                navController.navigate(R.id.sonidoFragment, bundle, null);
                break;
        }
        return true;
    }

    public final void updateAvisosCard() {
        // The card is made visible and filled only when at least one warning applies, and is
        // hidden otherwise. Each warning counts as one. With battery optimization on and an update
        // available, the badge reads "2".
        if((viewModel.overlayPermissionMissing || viewModel.batteryOptimized || viewModel.updateAvailable)) {
            int avisosAlarma = 0;
            avisosAlarma += viewModel.batteryOptimized ? 1 : 0;
            avisosAlarma += viewModel.overlayPermissionMissing ? 1 : 0;
            avisosAlarma += viewModel.updateAvailable ? 1 : 0;
            CardView cardAvisos = findViewById(R.id.cardAvisos);
            cardAvisos.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.num_avisos)).setText(String.valueOf(avisosAlarma));
            // A new click listener is attached on each refresh while the card is visible.
            cardAvisos.setOnClickListener(new MultiClickListener(this, cardAvisos));
        } else {
            findViewById(R.id.cardAvisos).setVisibility(View.GONE);
        }
    }

    // Indefinite snackbar announcing the downloaded update, with a restart action
    public final void showUpdateRestartSnackbar() {
        // The bar stays until dismissed or its action runs.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinator_layout), getString(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE);
        String actionText = getString(R.string.update_restart);
        // Code 0 selects the restart action of the shared menu listener.
        MainMenuClickListener restartListener = new MainMenuClickListener(this, 0);
        snackbar.setAction(actionText, restartListener);
        int color = getResources().getColor(R.color.colorSnackbar_action, getTheme());
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(color);
        snackbar.show();
    }

    /**
     * The drawer closes for every item before the id is checked, and an id matched by no branch
     * does nothing more.
     */
    public void nav_onClick(MenuItem item) {
        int id = item.getItemId();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        if(id == R.id.nav_privacity) {
            openPrivacyOptions();
            return;
        } else if(id == R.id.filtro_alarma) {
            applyFilter(FILTRO_ALARMAS);
            return;
        } else if(id == R.id.filtro_recordatorio) {
            applyFilter(FILTRO_RECORDATORIOS);
            return;
        } else if(id == R.id.filtro_cumpleanos) {
            applyFilter(FILTRO_CUMPLEANOS);
            return;
        } else if(id == R.id.filtro_todo) {
            applyFilter(FILTRO_TODO);
            return;
        } else if(id == R.id.nav_simple) {
            // Mirrors the switch to the full view: stores the flag, shows the simple group and
            // plays the close animation on the main button, left visible but unclickable, before
            // replacing nav_home with simpleFragment.
            defaultPreferences.edit().putBoolean("interfaceSimple", true).apply();
            menu.setGroupVisible(R.id.grp_vista_simple, true);
            fab.setVisibility(View.VISIBLE);
            fab.setClickable(false);
            fab.startAnimation(animFabClose);
            navController.navigate(R.id.simpleFragment, null, new NavOptions.Builder().setPopUpTo(R.id.nav_home, true).build());
            if(getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setHomeButtonEnabled(false);
            }
            simpleInterface = true;
            return;
        } else if (id == R.id.reinicio_alarmas) {
            // After scheduling, the menu item is disabled and nothing in this class enables it
            // again.
            reiniciarAlarmas();
        }
    }

    /**
     * The view model is asked only when the filter actually changes. Choosing the current filter
     * counts as found, so no dialog appears.
     */
    public final void applyFilter(byte filterType) {
        boolean alarmasEncontradas = true;
        if (viewModel.filterType != filterType) {
            alarmasEncontradas = viewModel.applyFilter(filterType);
        }
        // The dialog names the chosen filter. A code outside the four constants falls to the
        // default label.
        if(!alarmasEncontradas) {
            View customTitle = View.inflate(this, R.layout.admob_title_dialog, null);
            TextView tvTitle = customTitle.findViewById(R.id.txt_title_dialog);
            tvTitle.setText(getString(R.string.action_search));
            String textFilter;
            switch(filterType) {
                case FILTRO_TODO:
                    textFilter = getString(R.string.title_todo);
                    break;
                case FILTRO_ALARMAS:
                    textFilter = getString(R.string.title_alarmas);
                    break;
                case FILTRO_RECORDATORIOS:
                    textFilter = getString(R.string.title_recordatorios);
                    break;
                case FILTRO_CUMPLEANOS:
                    textFilter = getString(R.string.title_cumpleanos);
                    break;
                default:
                    textFilter = "ERROR TIPO FILTRO";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
            builder.setCustomTitle(customTitle);
            builder.setMessage(String.format(getString(R.string.action_filter_no_events),textFilter));
            builder.setPositiveButton(android.R.string.ok,new DialogClickListener(this));
            builder.show();
        }
    }

    /**
     * The privacy item follows viewModel.showAds. For each known filter, only the matching type
     * item is checked, and filtro_todo is checked only for FILTRO_TODO. An unknown code returns
     * early and leaves every check mark as it was.
     */
    public void updateFilterMenu() {
        navigationView.getMenu().findItem(R.id.nav_privacity).setVisible(viewModel.showAds);
        switch(viewModel.filterType) {
            case FILTRO_ALARMAS:
                navigationView.getMenu().findItem(R.id.filtro_alarma).setChecked(true);
                navigationView.getMenu().findItem(R.id.filtro_recordatorio).setChecked(false);
                navigationView.getMenu().findItem(R.id.filtro_cumpleanos).setChecked(false);
                break;
            case FILTRO_RECORDATORIOS:
                navigationView.getMenu().findItem(R.id.filtro_alarma).setChecked(false);
                navigationView.getMenu().findItem(R.id.filtro_recordatorio).setChecked(true);
                navigationView.getMenu().findItem(R.id.filtro_cumpleanos).setChecked(false);
                break;
            case FILTRO_CUMPLEANOS:
                navigationView.getMenu().findItem(R.id.filtro_alarma).setChecked(false);
                navigationView.getMenu().findItem(R.id.filtro_recordatorio).setChecked(false);
                navigationView.getMenu().findItem(R.id.filtro_cumpleanos).setChecked(true);
                break;
            case FILTRO_TODO:
                navigationView.getMenu().findItem(R.id.filtro_alarma).setChecked(false);
                navigationView.getMenu().findItem(R.id.filtro_recordatorio).setChecked(false);
                navigationView.getMenu().findItem(R.id.filtro_cumpleanos).setChecked(false);
                break;
            default:
                return;
        }
        if(viewModel.filterType != FILTRO_TODO) {
            navigationView.getMenu().findItem(R.id.filtro_todo).setChecked(false);
        } else {
            navigationView.getMenu().findItem(R.id.filtro_todo).setChecked(true);
        }
    }

    /**
     * The handler is chosen by the ad fragment's simple class name. Only the MoPub fragment opens
     * a consent dialog; the other two and a missing fragment do nothing.
     */
    public final void openPrivacyOptions() {
        Fragment adsFragment = getSupportFragmentManager().findFragmentById(R.id.ad_fragment_container);
        if(adsFragment != null) {
            String fragmentName = adsFragment.getClass().getSimpleName();
            switch(fragmentName) {
                case "AdMoPubFragment":
                    ((AdMoPubFragment) adsFragment).requestConsentDialog(true);
                    break;
                case "AdAdColonyFragment":
                    break;
                case "AdFacebookFragment":
                    break;
            }
        }
    }

    /**
     * Action 1 removes the event from the view model and queues the row removal if the list is
     * showing. Other actions except 5 reload only when the active filter is FILTRO_TODO or equals
     * the event's type: with FILTRO_ALARMAS (1) active, a birthday event (3) causes no reload.
     * Every action other than 1, including 5, may then start the review flow.
     */
    public void handleEventResult(int actionType, long eventId, byte filterType) {
        updateFilterMenu();
        if (actionType == 1) {
            // ALARMA REMOVED
            viewModel.removeAlarm(eventId);
            if(navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.proximosEventos) {
                pendingAction = actionType;
                pendingEventId = eventId;
            }
        } else {
            if (actionType != 5) {
                // Check if deleted alarm is on filtered list
                byte activeFilterType = viewModel.filterType;
                if (activeFilterType == FILTRO_TODO || activeFilterType == filterType) {
                    viewModel.loadAlarms(activeFilterType);
                    if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.proximosEventos) {
                        pendingAction = actionType;
                        pendingEventId = eventId;
                    }
                }
            }
            // Last => ask for Review
            if (viewModel.reviewPending) {
                // IN-APP REVIEW
                Context applicationContext = getApplicationContext();
                // Falls back to the activity itself when no application context is available.
                if(applicationContext == null) {
                    applicationContext = this;
                }
                // request the review process
                ReviewManager reviewManager = ReviewManagerFactory.create(applicationContext);
                // Without the Play Store the task fails; the listener attached below runs in both cases.
                Task<ReviewInfo> reviewTask = reviewManager.requestReviewFlow();
                reviewTask.addOnCompleteListener(new ReviewInfoCallback(this, reviewManager));
            }
        }
    }

    private void reiniciarAlarmas() {
        // Schedules the "RefrescoApp" work, then disables the drawer item.
        AppHelper.scheduleReinicioWork(this, "RefrescoApp");
        navigationView.getMenu().findItem(R.id.reinicio_alarmas).setEnabled(false);
    }

    public void header_onClick(View view) {
        int id = view.getId();
        // Only the email view in the header reacts. The recipient comes from a string resource,
        // and if no app can take the chooser's intent, a toast is shown unless the activity is
        // finishing.
        if (id == R.id.email) {
            String[] TO = { getString(R.string.nav_header_subtitle) };
            String subject = getString(R.string.app_name);
            try {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("message/rfc822");
                // Adds only email apps
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_CC, (String[]) null);
                emailIntent.putExtra(Intent.EXTRA_BCC, (String[]) null);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, (String) null);
                startActivity(Intent.createChooser(emailIntent, "Email"));
            } catch (ActivityNotFoundException ex) {
                if(!isFinishing()) {
                    Toast toast = Toast.makeText(this,getString(R.string.errorMail), Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }
    }
}

/*
 * Runs the home screen. Its list of alarm cards is fed by the Activity-wide view model, and its
 * sort and search menu items open dialogs. onCreateView observes the view model's alarm LiveData,
 * builds the adapter and points the adapter's static listeners at new AlarmItemClickListener
 * objects for this fragment. Sort and search dialogs get listeners that hold this fragment.
 * updateSearchIcon only accepts a search text when the database finds at least one match, then
 * reloads the alarms and swaps the menu icon. navigateToDetail opens the detail screen that
 * matches an alarm type, but only while home is the current destination.
 */
package com.evtefen.misalarmas.ui.home;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.admob.AdAdColonyFragment;
import com.evtefen.misalarmas.ui.admob.AdFacebookFragment;
import com.evtefen.misalarmas.ui.admob.AdMoPubFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.alarm.MainActivityViewModel;
import app.alarm.DismissClickListener;
import app.alarm.DismissDialogListener;

public class HomeFragment extends Fragment {
    public static final int DEFAULT_MODE = 0;
    /**
     * Seeded with viewModel.sortOrder each time the sort dialog opens, so the dialog starts from
     * the current order.
     */
    public int pendingIndex;
    public MainActivityViewModel viewModel;
    public RecyclerView recyclerView;
    public AlarmAdapter adapter;
    /**
     * Kept so menu items can be found after the menu is created.
     */
    public Menu optionsMenu;

    public HomeFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Scoped to the Activity, the same owner the adapter uses when given this context, so both
        // share one model.
        viewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // Bound to the view lifecycle, so observation stops when the view is destroyed and starts
        // again when it is recreated.
        viewModel.alarmsLiveData.observe(getViewLifecycleOwner(), new AlarmItemClickListener(this, 0));

        //Recycler View - Lista de Alarmas
        recyclerView = root.findViewById(R.id.fichas_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        adapter = new AlarmAdapter(requireContext());
        // The static field is overwritten each time a view is created, so clicks go to the most
        // recent fragment instance.
        AlarmAdapter.itemClickListener = new AlarmItemClickListener(this, 1);

        //Animacion Botones flotantes
        FloatingActionButton fabMain = requireActivity().findViewById(R.id.fab);
        FloatingActionButton fabAlarma = requireActivity().findViewById(R.id.fab_alarma);
        FloatingActionButton fabRecordatorio = requireActivity().findViewById(R.id.fab_recordatorio);
        FloatingActionButton fabEvento = requireActivity().findViewById(R.id.fab_cumpleanos);
        // A main button left non-clickable is put back to rest: zero rotation, the three secondary
        // buttons hidden and disabled, and the open animation replayed after a 1000 ms delay.
        if (!fabMain.isClickable()) {
            fabMain.setRotation(0f);
            fabMain.setClickable(true);
            fabAlarma.setClickable(false);
            fabAlarma.setVisibility(View.INVISIBLE);
            fabRecordatorio.setClickable(false);
            fabRecordatorio.setVisibility(View.INVISIBLE);
            fabEvento.setClickable(false);
            fabEvento.setVisibility(View.INVISIBLE);
            Animation myAnim = AnimationUtils.loadAnimation(requireActivity(), R.anim.fab_open);
            myAnim.setStartOffset(1000);
            fabMain.startAnimation(myAnim);
        }

        AlarmAdapter.secondaryClickListener = new AlarmItemClickListener(this, 2);
        return root;
    }

    /**
     * Opens the detail screen for an alarm, passing action and id under the keys "accion" and
     * "alarmaID".
     */
    public final void navigateToDetail(int action, long id, int type) {
        // Does nothing when the fragment is detached, because requireActivity would throw.
        if(!isAdded()){
            return;
        }
        NavDestination currentDestination = Navigation.findNavController(requireActivity()
                .findViewById(R.id.nav_host_fragment)).getCurrentDestination();
        // A null current destination is let through. Any non-home destination stops the call, so a
        // second tap after leaving home doesn't navigate twice.
        if (currentDestination != null) {
            if (currentDestination.getId() != R.id.nav_home) {
                return;
            }
        }

        Bundle b = new Bundle();
        b.putInt("accion", action);
        b.putLong("alarmaID", id);
        // Types 0, 2 and 4 go to the alarm screen, 1, 3 and 5 to the reminder screen, and 6 and 7
        // to the birthday screen. Any other type does nothing.
        switch (type) {
            case 0:
            case 2:
            case 4:
                Navigation.findNavController(requireActivity().findViewById(R.id.nav_host_fragment))
                        .navigate(R.id.action_nav_home_to_alarmCompletaFragment, b, null);
                break;
            case 1:
            case 3:
            case 5:
                Navigation.findNavController(requireActivity().findViewById(R.id.nav_host_fragment))
                        .navigate(R.id.action_nav_home_to_remainCompletoFragment, b, null);
                break;
            case 6:
            case 7:
                Navigation.findNavController(requireActivity().findViewById(R.id.nav_host_fragment))
                        .navigate(R.id.action_nav_home_to_cumpleanosFragment, b, null);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_home, menu);
        // Stored before the icons are set, since the lookups below go through optionsMenu.
        optionsMenu = menu;

        MenuItem menuItemOrden = optionsMenu.findItem(R.id.action_orden);
        updateSortIcon(menuItemOrden);

        MenuItem menuItemSearch = optionsMenu.findItem(R.id.action_search);
        // Passing the view model's own text makes the equals check true, so only the icon is set
        // and no database query runs. viewModel.searchText must not be null here.
        updateSearchIcon(viewModel.searchText, menuItemSearch, false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_orden || id == R.id.action_search) {
            // One custom title layout serves both dialogs, and only its text changes.
            View admobTitle = View.inflate(requireActivity(), R.layout.admob_title_dialog, null);
            TextView title = admobTitle.findViewById(R.id.txt_title_dialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.MyAlertDialogStyle);

            if (item.getItemId() == R.id.action_orden) {
                title.setText(getString(R.string.action_orden));
                builder.setCustomTitle(admobTitle);

                String[] options = getResources().getStringArray(R.array.opc_ordena);
                pendingIndex = viewModel.sortOrder;
                // The same listener class is used with mode 0 for the list choice and mode 1 for
                // OK.
                builder.setSingleChoiceItems(options, viewModel.sortOrder, new SortDialogClickListener(this, 0));
                builder.setPositiveButton(android.R.string.ok, new SortDialogClickListener(this, 1));
                builder.setNegativeButton(android.R.string.cancel, DismissDialogListener.homeDialog);
            } else {
                LayoutInflater inflater = getLayoutInflater();
                @SuppressLint("InflateParams") View searchView = inflater.inflate(R.layout.action_search_dialog, null);
                EditText editText = searchView.findViewById(R.id.editTextSearch);
                editText.setText(viewModel.searchText);
                title.setText(getString(R.string.action_search));
                builder.setCustomTitle(admobTitle);
                builder.setView(searchView);
                // Not cancelable, so back or an outside tap can't dismiss the search dialog. Only
                // its buttons close it.
                builder.setCancelable(false);

                builder.setPositiveButton(android.R.string.ok, new SearchDialogOkListener(this, editText, item));
                builder.setNegativeButton(android.R.string.cancel, DismissClickListener.homeDismiss);
                editText.requestFocus();
            }
            NavDestination currentDestination = Navigation.findNavController(requireActivity()
                    .findViewById(R.id.nav_host_fragment)).getCurrentDestination();
            // The built dialog is dropped when the Activity is finishing or home is no longer
            // current. The item still counts as handled.
            if (!requireActivity().isFinishing()) {
                if (currentDestination != null && currentDestination.getId() == R.id.nav_home) {
                    AlertDialog alertDialog = builder.show();
                    Window window = alertDialog.getWindow();
                    if (window != null && item.getItemId() == R.id.action_search) {
                        // Forces the keyboard open for the search dialog only.
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies a new search text only if it matches something. Example: with the current text ""
     * and a new text "gym" that matches no alarm, an error dialog naming "gym" appears, the text
     * stays "" and the plain magnify icon remains. showInter triggers an interstitial only when
     * the text is accepted or unchanged.
     */
    public final void updateSearchIcon(String searchText, MenuItem item, boolean showInter) {
        boolean searchTextFine = true;
        // searchText must not be null here, since equals is called on it.
        if (!searchText.equals(viewModel.searchText)) {
            viewModel.database.open();
            // The count uses the current filterType, so a text is rejected if nothing of that
            // filter matches, even if other types would match.
            if (viewModel.database.countAlarms(
                    false, viewModel.filterType, searchText) == 0) {
                searchTextFine = false;
            } else {
                viewModel.searchText = searchText;
                viewModel.loadAlarms(viewModel.filterType);
            }
            // Reached on both outcomes, so the database opened above is always closed.
            viewModel.database.close();
        }

        if (!searchTextFine) {
            @SuppressLint("InflateParams") View admobTitle = View.inflate(requireActivity(), R.layout.admob_title_dialog, null);
            TextView title = admobTitle.findViewById(R.id.txt_title_dialog);
            title.setText(getString(R.string.action_search));
            AlertDialog.Builder builderError = new AlertDialog.Builder(requireContext(), R.style.MyAlertDialogStyle);
            builderError.setCustomTitle(admobTitle);
            // The rejected text is formatted into the resource message.
            String message = String.format(getString(R.string.action_search_no_events), searchText);
            builderError.setMessage(message);
            builderError.setPositiveButton(android.R.string.ok, new SortDialogClickListener(this, 2));
            builderError.show();
        } else if (showInter) {
            refreshAd();
        }

        Drawable drawableSearch;
        // A non-empty active search shows magnify_plus in the filter-on colour. A null or empty
        // search shows the plain magnify icon.
        if (viewModel.searchText != null && !viewModel.searchText.isEmpty()) {
            drawableSearch = ResourcesCompat.getDrawable(getResources(), R.drawable.magnify_plus,
                    requireContext().getTheme());
            if (drawableSearch != null) {
                drawableSearch.setTint(getResources().getColor(R.color.colorFiltroOn, requireContext().getTheme()));
            }
        } else {
            drawableSearch = ResourcesCompat.getDrawable(getResources(), R.drawable.magnify,
                    requireContext().getTheme());
            if (drawableSearch != null) {
                drawableSearch.setTint(getResources().getColor(R.color.design_default_color_on_primary,
                        requireContext().getTheme()));
            }
        }
        item.setIcon(drawableSearch);
    }

    /**
     * sortOrder 0 shows sort_reverse_variant in the default on-primary tint. Any other order shows
     * sort in the filter-on colour, marking a non-default order.
     */
    public final void updateSortIcon(MenuItem item) {
        Drawable drawableSort;
        if (viewModel.sortOrder == 0) {
            drawableSort = ResourcesCompat.getDrawable(getResources(), R.drawable.sort_reverse_variant,
                    requireContext().getTheme());
            if (drawableSort != null) {
                drawableSort.setTint(getResources().getColor(R.color.design_default_color_on_primary,
                        requireContext().getTheme()));
            }
        } else {
            drawableSort = ResourcesCompat.getDrawable(getResources(), R.drawable.sort,
                    requireContext().getTheme());
            if (drawableSort != null) {
                drawableSort.setTint(getResources().getColor(R.color.colorFiltroOn,
                        requireContext().getTheme()));
            }
        }
        item.setIcon(drawableSort);
    }

    /**
     * Picks the ad call by the simple class name of the fragment in ad_fragment_container. No
     * fragment, or any other class name, means nothing is shown.
     */
    public final void refreshAd() {
        Fragment adFragment = requireActivity().getSupportFragmentManager()
                .findFragmentById(R.id.ad_fragment_container);
        if (adFragment != null) {
            switch (adFragment.getClass().getSimpleName()) {
                case "AdFacebookFragment":
                    ((AdFacebookFragment) adFragment).showInterstitial();
                    break;
                case "AdMoPubFragment":
                    ((AdMoPubFragment) adFragment).showInterstitial();
                    break;
                case "AdAdColonyFragment":
                    ((AdAdColonyFragment) adFragment).showInterstitialAd();
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here, after onCreateView has set viewModel, which onCreateOptionsMenu reads.
        setHasOptionsMenu(true);
    }

}

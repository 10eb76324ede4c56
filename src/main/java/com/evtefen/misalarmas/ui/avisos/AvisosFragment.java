/*
 * Shows setup warnings, one for each condition flagged in the activity-scoped
 * MainActivityViewModel: overlay permission missing, battery optimization on, and an update
 * available. Each warning lives in a ViewStub. updateStubs inflates a stub while its flag holds
 * and hides the inflated view once the flag clears. Result callbacks are registered in onAttach
 * with the same indexes 0, 1 and 2 that the inflate listeners use. checkWarnings leaves the screen
 * by navigating up once nothing is left to show.
 */
package com.evtefen.misalarmas.ui.avisos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.evtefen.misalarmas.R;

import app.alarm.MainActivityViewModel;

import app.alarm.binding.WarningsBinding;

import app.alarm.AppHelper;
import app.alarm.OnBackPressListener;

import warnings.WarningInflateListener;
import warnings.WarningResultCallback;

public final class AvisosFragment extends Fragment implements OnBackPressListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view.
     */
    public WarningsBinding binding;
    public MainActivityViewModel viewModel;
    public ActivityResultLauncher<Intent> ventanasLauncher;
    public ActivityResultLauncher<Intent> bateriaLauncher;
    /**
     * Views kept from each stub's first inflation. An inflated stub is replaced in the hierarchy
     * by its layout, so later passes hide the warning through these references.
     */
    public View ventanasView;
    public View bateriaView;
    public View nuevaVersionView;

    /**
     * Handles the warnings in a fixed order: overlay (0), battery (1), update (2). A null stub is
     * skipped, so a stub already inflated is not inflated again.
     */
    public final void updateStubs() {
        ViewStub ventanasStub = requireActivity().findViewById(R.id.stub_ventanas);

        if (viewModel.overlayPermissionMissing) {
            if (ventanasStub != null) {
                // The listener is set before inflate() so it is notified for this inflation.
                ventanasStub.setOnInflateListener(new WarningInflateListener(this, 0));
                ventanasView = ventanasStub.inflate();
            }
        } else if (ventanasView != null) {
            ventanasView.setVisibility(View.GONE);
        }

        ViewStub bateriaStub = requireActivity().findViewById(R.id.stub_bateria);

        if (viewModel.batteryOptimized) {
            if (bateriaStub != null) {
                bateriaStub.setOnInflateListener(new WarningInflateListener(this, 1));
                bateriaView = bateriaStub.inflate();
            }
        } else if (bateriaView != null) {
            bateriaView.setVisibility(View.GONE);
        }

        // The autostart stub is looked up but never inflated
        ViewStub autoarranqueStub = requireActivity().findViewById(R.id.stub_autostart);

        ViewStub nuevaVersionStub = requireActivity().findViewById(R.id.stub_nueva_version);

        if (viewModel.updateAvailable) {
            if (nuevaVersionStub != null) {
                nuevaVersionStub.setOnInflateListener(new WarningInflateListener(this, 2));
                nuevaVersionView = nuevaVersionStub.inflate();
            }
        } else if (nuevaVersionView != null) {
            nuevaVersionView.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves only when overlay and battery are both fine and the update warning is either not
     * flagged or already hidden. Example: all three flags false navigates up. Update true with
     * nuevaVersionView GONE also navigates up, but with that view still VISIBLE it falls through
     * to updateStubs.
     */
    public final void checkWarnings() {
        if (!viewModel.overlayPermissionMissing
                && !viewModel.batteryOptimized) {
            if (!viewModel.updateAvailable) {
                Navigation.findNavController(requireActivity().findViewById(R.id.nav_host_fragment)).navigateUp();
                return;
            }

            if (viewModel.updateAvailable
                    && nuevaVersionView != null
                    && nuevaVersionView.getVisibility() == View.GONE) {
                Navigation.findNavController(requireActivity().findViewById(R.id.nav_host_fragment)).navigateUp();
                return;
            }
        }

        updateStubs();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here, before the fragment is created, as the Activity Result API requires.
        // Each callback's index matches its warning's inflate listener.
        ventanasLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WarningResultCallback(this, 0));
        bateriaLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WarningResultCallback(this, 1));
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WarningResultCallback(this, 2));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so these flags are the same ones the activity sees.
        viewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.avisos_fragment,
                container,
                false,
                (DataBindingComponent) null
        );
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String message = getString(R.string.lit_avisos_explicacion, getString(R.string.app_name));
        TextView textView = view.findViewById(R.id.txtAvisosExplicacion);
        // The app name fills the string's placeholder.
        textView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        // Needs the view to exist, so the first pass over the warnings runs here.
        updateStubs();
        AppHelper.hideFabMenu(requireActivity());
    }

    @Override
    public boolean onBackPressed() {
        // Back is never held here. CumpleanosFragment.onBackPressed returns false only while it
        // shows its discard dialog.
        return true;
    }
}

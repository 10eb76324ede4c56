package com.evtefen.misalarmas.ui.home;

import android.content.DialogInterface;

import androidx.preference.PreferenceManager;

import com.evtefen.misalarmas.R;

/**
 * HomeFragment's dialog buttons: kind 0 picks a sort order, kind 1 applies it, kind 2 closes the
 * search error dialog.
 */
public class SortDialogClickListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;
    public final int kind;

    public SortDialogClickListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                fragment.pendingIndex = which;
                break;
            case 1:
                // The order is kept for the next start, where MainActivity reads it.
                fragment.viewModel.sortOrder = fragment.pendingIndex;
                PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).edit()
                        .putInt("ordenAlarmas", fragment.pendingIndex).apply();
                fragment.viewModel.loadAlarms(fragment.viewModel.filterType);
                fragment.updateSortIcon(fragment.optionsMenu.findItem(R.id.action_orden));
                break;
            case 2:
                dialog.dismiss();
                break;
        }
    }
}

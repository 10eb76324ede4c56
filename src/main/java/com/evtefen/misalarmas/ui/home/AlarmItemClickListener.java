package com.evtefen.misalarmas.ui.home;

import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;

import app.alarm.AlarmDbAdapter;
import app.alarm.AlarmUtils;
import app.model.AlarmItem;

/**
 * HomeFragment's list callbacks; kind 0 observes the loaded list, kind 1 is the card click and
 * kind 2 the card menu.
 */
public class AlarmItemClickListener implements Observer<Boolean>, AlarmAdapter.ItemClickListener,
        AlarmAdapter.SecondaryClickListener {
    public final HomeFragment fragment;
    public final int kind;

    public AlarmItemClickListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /**
     * Kind 0: the list was (re)loaded, so the adapter is attached on the first call and notified
     * afterwards.
     */
    @Override
    public void onChanged(Boolean loaded) {
        if (fragment.recyclerView.getAdapter() == null) {
            fragment.recyclerView.setAdapter(fragment.adapter);
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Kind 1: a card opens its editor to edit the event.
     */
    public void onItemClick(int position, View v) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        AlarmItem item = fragment.viewModel.alarms.get(position);
        fragment.navigateToDetail(2, item.id, item.type);
    }

    /**
     * Kind 2: the card menu edits, duplicates or deletes the card's event.
     */
    public boolean onMenuItemClick(MenuItem menuItem, AlarmAdapter.AlarmViewHolder holder, int position) {
        int id = menuItem.getItemId();
        if (id == R.id.mnu_editar_tarjeta) {
            fragment.navigateToDetail(2, holder.item.id, holder.item.type);
        } else if (id == R.id.mnu_duplicar_tarjeta) {
            fragment.navigateToDetail(4, holder.item.id, holder.item.type);
        } else if (id == R.id.mnu_borrar_tarjeta) {
            AlarmDbAdapter db = new AlarmDbAdapter(fragment.requireActivity());
            db.open();
            db.deleteAlarm(holder.item.id);
            db.close();
            // Once the row is gone, a grouped birthday's alarm is cancelled, or set again without it.
            AlarmUtils.cancelAlarm(fragment.requireActivity(), holder.item.id, holder.item.birthdayGroup);
            ((MainActivity) fragment.requireActivity()).handleEventResult(1, holder.item.id, fragment.viewModel.filterType);
            fragment.adapter.notifyDataSetChanged();
        } else {
            return false;
        }
        return true;
    }
}

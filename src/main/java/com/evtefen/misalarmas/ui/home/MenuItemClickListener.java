/*
 * Forwards a card menu choice, with the card's holder and position, to the secondary listener that
 * AlarmAdapter keeps statically.
 */
package com.evtefen.misalarmas.ui.home;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/**
 * Card menu of a home card; forwards the item to HomeFragment's secondary listener.
 */
public class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final AlarmAdapter.AlarmViewHolder holder;
    public final int position;

    public MenuItemClickListener(AlarmAdapter.AlarmViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The cast needs AlarmAdapter.secondaryClickListener to be an AlarmItemClickListener; any
        // other listener type throws ClassCastException.
        return ((AlarmItemClickListener) AlarmAdapter.secondaryClickListener).onMenuItemClick(item, holder, position);
    }
}

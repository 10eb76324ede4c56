package com.evtefen.misalarmas.ui.home;

import android.view.View;

/**
 * Long click of a home card: opens the card's menu.
 */
public class CardLongClickListener implements View.OnLongClickListener {
    public final AlarmAdapter.AlarmViewHolder holder;

    public CardLongClickListener(AlarmAdapter.AlarmViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        return holder.toolbar.showOverflowMenu();
    }
}

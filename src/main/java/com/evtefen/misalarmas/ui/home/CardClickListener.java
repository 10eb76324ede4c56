package com.evtefen.misalarmas.ui.home;

import android.view.View;

import com.evtefen.misalarmas.ui.proximos.ProximosAdapter;

/**
 * Card click of a list row: kind 0 is a home card, kind 1 an upcoming event card, handed to the
 * ProximosClickListener that ProximosEventos sets.
 */
public class CardClickListener implements View.OnClickListener {
    public final int position;
    public final int kind;

    public CardClickListener(int position, int kind) {
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            ((AlarmItemClickListener) AlarmAdapter.itemClickListener).onItemClick(position, v);
        } else {
            ProximosAdapter.clickListener.onItemClick(position, v);
        }
    }
}

/*
 * Passes the search dialog's text to HomeFragment.updateSearchIcon, along with the menu item whose
 * icon shows the search state.
 */
package com.evtefen.misalarmas.ui.home;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * OK of HomeFragment's search dialog: applies the typed text.
 */
public class SearchDialogOkListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;
    public final EditText editText;
    public final MenuItem item;

    public SearchDialogOkListener(HomeFragment fragment, EditText editText, MenuItem item) {
        this.fragment = fragment;
        this.editText = editText;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The EditText is read when OK is pressed, so the search uses the text as it is at that
        // moment; the button index is ignored.
        fragment.updateSearchIcon(editText.getText().toString(), item, true);
    }
}

/*
 * Hides the soft keyboard when a watched view loses focus, for one of three fragment types. Each
 * constructor records the fragment and a kind: 0 for CumpleanosFragment, 1 for
 * RemainCompletoFragment, 2 for SimpleFragment. onFocusChange uses kind to cast the fragment back
 * and then asks its activity's InputMethodManager to hide input for the view's window. Gaining
 * focus does nothing.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtefen.misalarmas.ui.cumpleanos.CumpleanosFragment;
import com.evtefen.misalarmas.ui.recordatoriocompleto.RemainCompletoFragment;
import com.evtefen.misalarmas.ui.simple.SimpleFragment;

import java.util.Objects;

public final class FocusHideListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object fragment;

    public FocusHideListener(SimpleFragment simpleFragment) {
        this.kind = 2;
        this.fragment = simpleFragment;
    }

    public FocusHideListener(CumpleanosFragment cumpleanosFragment) {
        this.kind = 0;
        this.fragment = cumpleanosFragment;
    }

    public FocusHideListener(RemainCompletoFragment remainCompletoFragment) {
        this.kind = 1;
        this.fragment = remainCompletoFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Each cast relies on kind matching the constructor used. kind is final and set only in
        // the constructors, so the two always match.
        switch (this.kind) {
            case 0:
                CumpleanosFragment cumpleanosFragment = (CumpleanosFragment) this.fragment;
                Objects.requireNonNull(cumpleanosFragment);
                if (!hasFocus) {
                    ((InputMethodManager) cumpleanosFragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return;
                }
                return;
            case 1:
                RemainCompletoFragment remainCompletoFragment = (RemainCompletoFragment) this.fragment;
                Objects.requireNonNull(remainCompletoFragment);
                if (!hasFocus) {
                    ((InputMethodManager) remainCompletoFragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return;
                }
                return;
            default:
                SimpleFragment simpleFragment = (SimpleFragment) this.fragment;
                Objects.requireNonNull(simpleFragment);
                if (!hasFocus) {
                    ((InputMethodManager) simpleFragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return;
                }
                return;
        }
    }
}

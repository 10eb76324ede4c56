/*
 * Hides the soft keyboard when a view in an AlarmCompletaFragment loses focus. All three branches
 * behave the same. When hasFocus is false, each gets the InputMethodManager from the fragment's
 * activity and hides input for the view's window token. Gaining focus does nothing.
 */
package app.alarm;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtefen.misalarmas.ui.alarmacompleta.AlarmCompletaFragment;

public final class FocusHideKeyboardListener implements View.OnFocusChangeListener {
    public final AlarmCompletaFragment fragment;
    /**
     * Picks the switch branch in onFocusChange; every value, including any outside 0 and 1, gives
     * the same result.
     */
    public final int action;

    public FocusHideKeyboardListener(final AlarmCompletaFragment fragment, final int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }

    // Hides the soft keyboard when the view loses focus
    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        switch (action) {
            case 0: {
                // requireActivity throws IllegalStateException if the fragment is not attached to
                // an activity when focus changes.
                if (!hasFocus) {
                    ((InputMethodManager) fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                break;
            }
            case 1: {
                if (!hasFocus) {
                    ((InputMethodManager) fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                break;
            }
            default: {
                if (!hasFocus) {
                    ((InputMethodManager) fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                break;
            }
        }
    }
}

/*
 * Declares a single back-press callback that returns a boolean to its caller.
 */
package app.alarm;

public interface OnBackPressListener {
    public boolean onBackPressed();
}

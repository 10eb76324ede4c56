/*
 * One listener class serves the main screen's floating action buttons and update prompt, with each
 * instance bound to a fixed action code. It keeps no state of its own. It reads and writes
 * MainActivity's public fields directly: fabMenuOpen, the four buttons, their animations, the view
 * model and navController.
 */
package app.alarm;

import android.view.View;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;

/**
 * Action 0 completes the downloaded update, 1 toggles the three secondary buttons, and 2 to 4
 * each pass one destination id to navController.
 */
public final class MainMenuClickListener implements View.OnClickListener {
    /**
     * Stored without a range check, so any value outside 0 to 3, not just 4, takes the default
     * branch to cumpleanosFragment.
     */
    public final int action;
    public final MainActivity activity;
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Passes straight to the update manager held by the activity's view model.
                activity.viewModel.updateManager.completeUpdate();
                break;
            case 1:
                // When the menu is open the buttons are made unclickable and animated closed,
                // otherwise they are opened; the flag is flipped after the animations start.
                if (activity.fabMenuOpen) {
                    activity.fabAlarma.setClickable(false);
                    activity.fabRecordatorio.setClickable(false);
                    activity.fabCumpleanos.setClickable(false);
                    activity.fabCumpleanos.startAnimation(activity.animFabClose);
                    activity.fabRecordatorio.startAnimation(activity.animFabClose);
                    activity.fabAlarma.startAnimation(activity.animFabClose);
                    activity.fab.startAnimation(activity.animRotateBackward);
                } else {
                    activity.fabAlarma.setClickable(true);
                    activity.fabRecordatorio.setClickable(true);
                    activity.fabCumpleanos.setClickable(true);
                    activity.fabAlarma.startAnimation(activity.animFabOpen);
                    activity.fabRecordatorio.startAnimation(activity.animFabOpen);
                    activity.fabCumpleanos.startAnimation(activity.animFabOpen);
                    activity.fab.startAnimation(activity.animRotateForward);
                }
                // The flag must match what is on screen, because the next click chooses between
                // closing and opening from it.
                activity.fabMenuOpen = !activity.fabMenuOpen;
                break;
            case 2:
                // Only the flag is reset when leaving for a form. The secondary buttons keep their
                // clickable state and no close animation runs.
                activity.fabMenuOpen = false;
                activity.navController.navigate(R.id.alarmCompletaFragment, null, null);
                break;
            case 3:
                activity.fabMenuOpen = false;
                activity.navController.navigate(R.id.remainCompletoFragment, null, null);
                break;
            default:
                activity.fabMenuOpen = false;
                activity.navController.navigate(R.id.cumpleanosFragment, null, null);
                break;
        }
    }
    public MainMenuClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}

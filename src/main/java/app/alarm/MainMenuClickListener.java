package app.alarm;

import android.view.View;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;

/**
 * Action 0 runs the view model's click action, 1 toggles the three secondary buttons, and 2 to 4
 * each pass one destination id to navController.
 */
public final class MainMenuClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.viewModel.clickAction.execute();
                break;
            case 1:
                // nav_host_fragment serves as the open flag here. When it is true the buttons are
                // made unclickable and animated closed, otherwise they are opened; the flag is
                // flipped after the animations start.
                if (activity.nav_host_fragment) {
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
                activity.nav_host_fragment = !activity.nav_host_fragment;
                break;
            case 2:
                // The flag is reset without the close animation, so the next toggle runs the open
                // branch.
                activity.nav_host_fragment = false;
                activity.navController.f(R.id.alarmCompletaFragment, null, null);
                break;
            case 3:
                activity.nav_host_fragment = false;
                activity.navController.f(R.id.remainCompletoFragment, null, null);
                break;
            default:
                activity.nav_host_fragment = false;
                activity.navController.f(R.id.cumpleanosFragment, null, null);
                break;
        }
    }
    public MainMenuClickListener(MainActivity wa, int ca) {
        action = ca;
        activity = wa;
    }
}

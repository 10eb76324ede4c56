package app.alarm;

import com.evtefen.misalarmas.MainActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Comprueba el resultado de mirar si hay una actualización
 */
public final class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {
  public final MainActivity activity;
  /**
   * Compared against the update's staleness in days; a fresher update is not offered.
   */
  public final long daysForFlexibleUpdate;

  public UpdateInfoListener(final MainActivity activity,
      final long daysForFlexibleUpdate) {
    this.activity = activity;
    this.daysForFlexibleUpdate = daysForFlexibleUpdate;
  }

  @Override
  public final void onSuccess(final AppUpdateInfo appUpdateInfo) {
    // Se comprueba si hay una actualización disponible
    // Stored even when no update qualifies, so later handlers always see the latest info.
    activity.viewModel.updateInfo = appUpdateInfo;
    // All three checks must pass before updateAvailable is set and the card is refreshed. A null
    // staleness never qualifies.
    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
      if (appUpdateInfo.clientVersionStalenessDays() != null && appUpdateInfo.clientVersionStalenessDays() >= daysForFlexibleUpdate) {
        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
          // Hay actualización disponible
          activity.viewModel.updateAvailable = true;
          activity
              .runOnUiThread(
                  new MainStartupTask(activity, 2));

        }
      }
    }
  }
}

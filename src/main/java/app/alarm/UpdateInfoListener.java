package app.alarm;

import com.evtefen.misalarmas.MainActivity;

/**
 * Comprueba el resultado de mirar si hay una actualización
 */
public final class UpdateInfoListener implements l6.c_2 {
  public final MainActivity activity;
  /**
   * Compared against appUpdateInfo.c; an update below this value is not offered.
   */
  public final long requiredVersion;

  public UpdateInfoListener(final MainActivity activity,
      final long requiredVersion) {
    this.activity = activity;
    this.requiredVersion = requiredVersion;
  }

  @Override
  public final void onSuccess(final Object resultado) {
    com.evtefen.misalarmas.MainActivity activity = this.activity;
    final long requiredVersion = this.requiredVersion;
    a6.a_2 updateInfo = (a6.a_2) resultado;
    // Se comprueba si hay una actualización disponible
    final a6.a_2 appUpdateInfo = updateInfo;
    // Stored even when no update qualifies, so later handlers always see the latest info.
    activity.viewModel.updateInfo = updateInfo;
    // All three checks must pass before updateAvailable is set and the card is refreshed. A null c
    // never qualifies.
    if (appUpdateInfo.a == 2) {
      if (appUpdateInfo.c != null && appUpdateInfo.c >= requiredVersion) {
        if (appUpdateInfo.a(a6.c_2.c(0)) != null) {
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

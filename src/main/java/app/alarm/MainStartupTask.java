/*
 * Runs MainActivity's startup checks. Kind 0 sets the review schedule, records the overlay and
 * battery-optimization status in the view model, posts kind 1 to the UI thread, and starts the
 * update check whose result goes to UpdateInfoListener. Kinds 1 and 2 only refresh the notices
 * card; UpdateInfoListener posts kind 2 when an update qualifies.
 */
package app.alarm;

import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

import com.evtefen.misalarmas.MainActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import java.util.Calendar;

/** Startup tasks of MainActivity, dispatched by kind index. */
public final class MainStartupTask implements Runnable {
  public final MainActivity activity;
  public final int kind;

  public MainStartupTask(MainActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        // A stored 0 means no review date exists yet. The date is then set 15 days ahead, so a
        // first launch on day 1 sets day 16, and no review is pending for now.
        if (activity.defaultPreferences.getLong("fechaReview", 0) == 0) {
          Calendar cal = Calendar.getInstance();
          cal.setTimeInMillis(System.currentTimeMillis());
          cal.add(Calendar.DAY_OF_YEAR, 15);
          activity.viewModel.reviewPending = false;
          activity.defaultPreferences.edit().putLong("fechaReview", cal.getTimeInMillis()).apply();
        } else {
          // After that, reviewPending holds once the stored date has been reached.
          activity.viewModel.reviewPending =
              activity.defaultPreferences.getLong("fechaReview", 0) <= System.currentTimeMillis();
        }
        // Both flags are set before kind 1 is posted, so the refreshed card reflects them.
        activity.viewModel.overlayPermissionMissing = !Settings.canDrawOverlays(activity);
        String packageName = activity.getPackageName();
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        activity.viewModel.batteryOptimized = !pm.isIgnoringBatteryOptimizations(packageName);
        activity.runOnUiThread(new MainStartupTask(activity, 1));
        // A missing preference gives 0, which UpdateInfoListener accepts for any non-null staleness.
        final UpdateInfoListener updateInfoListener =
            new UpdateInfoListener(
                activity, activity.defaultPreferences.getLong("days_for_flexible_update", 0));
        // Se obtiene el gestor de actualizaciones (instancia única)
        activity.viewModel.updateManager = AppUpdateManagerFactory.create(activity);
        // The lookup runs asynchronously. Its success listener is bound to the main thread, so
        // UpdateInfoListener can touch the view model directly.
        Task<AppUpdateInfo> appUpdateInfoTask = activity.viewModel.updateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, updateInfoListener);
        break;
      }
      case 1: {
        activity.updateAvisosCard();
        break;
      }
      case 2: {
        activity.updateAvisosCard();
        break;
      }
    }
  }
}

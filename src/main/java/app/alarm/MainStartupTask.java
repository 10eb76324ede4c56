package app.alarm;

import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

import com.evtefen.misalarmas.MainActivity;

import d.p_2;

import g6.w_2;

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
    // Kind 0 hands its UI work to runOnUiThread. Kinds 1 and 2 run the same card refresh.
    switch (kind) {
      case 0: {
        // A stored 0 means no date was saved yet. The first date is set 15 days out, and no review
        // is pending until then.
        if (activity.preferences.getLong("fechaReview", 0) == 0) {
          Calendar cal = Calendar.getInstance();
          cal.setTimeInMillis(System.currentTimeMillis());
          cal.add(Calendar.DAY_OF_YEAR, 15);
          activity.viewModel.reviewPending = false;
          activity.preferences.edit().putLong("fechaReview", cal.getTimeInMillis()).apply();
        } else {
          // After that, reviewPending holds only while the stored date is still in the future.
          activity.viewModel.reviewPending =
              activity.preferences.getLong("fechaReview", 0) > System.currentTimeMillis();
        }
        // Both flags are set before kind 1 is posted, so the card refresh sees them.
        activity.viewModel.overlayPermissionMissing = !Settings.canDrawOverlays(activity);
        String packageName = activity.getPackageName();
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        activity.viewModel.batteryOptimized = !pm.isIgnoringBatteryOptimizations(packageName);
        activity.runOnUiThread(new MainStartupTask(activity, 1));
        // A missing preference gives 0, which UpdateInfoListener accepts for any non-null version.
        final UpdateInfoListener updateInfoListener =
            new UpdateInfoListener(
                activity, activity.preferences.getLong("days_for_flexible_update", 0));
        // Se obtiene el gestor de actualizaciones (instancia única)
        e4.f_2 component;
        // Created once under the class lock. If getApplicationContext returns null, the activity
        // itself is used.
        synchronized (a6.d_2.class) {
          if (a6.d_2.a == null) {
            Context applicationContext;
            a6.i_2 wrapper = (a6.i_2) (new p_2(22).f = new a6.i_2(
                (applicationContext = activity.getApplicationContext()) == null
                    ? activity : applicationContext, 0));
            a6.d_2.a = new e4.f_2(wrapper);
          }
          component = a6.d_2.a;
        }
        activity.viewModel.updateManager = (a6.b_2) ((w_2) component.k).zza();
        l6.k_2 appUpdateInfoTask = activity.viewModel.updateManager.b();
        // The result arrives in UpdateInfoListener.onSuccess.
        appUpdateInfoTask.b(l6.e_2.a, updateInfoListener);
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

package app.alarm;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.admob.AdMoPubFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;

import java.util.Calendar;

/** Callbacks of MainActivity for consent, update status and review completion. */
public final class MainReviewCallback
    implements AdMoPubFragment.ConsentCallback, OnSuccessListener<AppUpdateInfo>, OnCompleteListener<Void> {
  public final MainActivity activity;

  public MainReviewCallback(MainActivity activity, int dummy) {
    this.activity = activity;
  }

  /**
   * The privacy entry is shown only while show is true. In the simple interface the menu may
   * still be null, and then nothing changes.
   */
  @Override
  public void onConsentChanged(boolean show) {
    activity.viewModel.showAds = show;
    if (activity.simpleInterface) {
      if (activity.menu != null) {
        activity.menu.setGroupVisible(R.id.grp_privacity_simple, show);
      }
    } else {
      activity.navigationView.getMenu().findItem(R.id.nav_privacity).setVisible(show);
    }
  }

  @Override
  public void onSuccess(AppUpdateInfo result) {
    // Only DOWNLOADED (11) shows the update snackbar; any other status is ignored.
    if (result.installStatus() == InstallStatus.DOWNLOADED) {
      activity.showUpdateRestartSnackbar();
    }
  }

  @Override
  public void onComplete(Task<Void> task) {
    // When the task succeeded, the next review date moves 30 days ahead (e.g. from Jan 1 to Jan 31)
    // and the pending flag is cleared.
    if (task.isSuccessful()) {
      Calendar cal = Calendar.getInstance();
      cal.add(Calendar.DAY_OF_YEAR, 30);
      activity.viewModel.reviewPending = false;
      activity.defaultPreferences.edit().putLong("fechaReview", cal.getTimeInMillis()).apply();
    }
  }
}

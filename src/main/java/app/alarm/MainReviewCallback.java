package app.alarm;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.admob.AdMoPubFragment;

import java.util.Calendar;

/** Callbacks of MainActivity for consent, update status and review completion. */
public final class MainReviewCallback
    implements AdMoPubFragment.ConsentCallback, l6.c_2, l6.a_2 {
  public final MainActivity activity;

  public MainReviewCallback(MainActivity activity, int dummy) {
    this.activity = activity;
  }

  /**
   * The privacy entry is shown only while export is true. In the simple interface the menu may
   * still be null, and then nothing changes.
   */
  @Override
  public void onConsentChanged(boolean export) {
    activity.viewModel.showAds = export;
    if (activity.simpleInterface) {
      if (activity.menu != null) {
        activity.menu.setGroupVisible(R.id.grp_privacity_simple, export);
      }
    } else {
      activity.navigationView.getMenu().findItem(R.id.nav_privacity).setVisible(export);
    }
  }

  @Override
  public void onSuccess(Object resultado) {
    a6.a_2 result = (a6.a_2) resultado;
    // Only a b of 11 shows the update snackbar; any other value is ignored.
    if (result.b == 11) {
      activity.showUpdateSnackbar();
    }
  }

  @Override
  public void a(l6.k_2 task) {
    // When task.d() holds, the next review date moves 30 days ahead (e.g. from Jan 1 to Jan 31)
    // and the pending flag is cleared.
    if (task.d()) {
      Calendar cal = Calendar.getInstance();
      cal.add(Calendar.DAY_OF_YEAR, 30);
      activity.viewModel.reviewPending = false;
      activity.preferences.edit().putLong("fechaReview", cal.getTimeInMillis()).apply();
    }
  }
}

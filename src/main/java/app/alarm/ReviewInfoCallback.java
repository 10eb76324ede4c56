package app.alarm;

import com.evtefen.misalarmas.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Callback for the in-app review request of MainActivity: once the review info
 * arrives, the review flow is launched and MainReviewCallback gets its completion.
 */
public final class ReviewInfoCallback implements OnCompleteListener<ReviewInfo> {
    public final MainActivity activity;
    public final ReviewManager reviewManager;

    public ReviewInfoCallback(MainActivity activity, ReviewManager reviewManager) {
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        // A failed request (no Play Store) asks for nothing; the review stays pending.
        if (task.isSuccessful()) {
            reviewManager.launchReviewFlow(activity, task.getResult())
                    .addOnCompleteListener(new MainReviewCallback(activity, 2));
        }
    }
}

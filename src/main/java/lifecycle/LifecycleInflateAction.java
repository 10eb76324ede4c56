/*
 * Queued inflate step that holds the activity, attribute bundle and saved state, and passes them
 * to onInflate of the helper's current delegate when applied.
 */
package lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;

public final class LifecycleInflateAction implements LifecycleAction {

    public final DeferredLifecycleHelper helper;
    public final Activity activity;
    /**
     * attrs carries the inflation attributes as a Bundle and is passed through unchanged.
     */
    public final Bundle attrs, savedInstanceState;

    public LifecycleInflateAction(DeferredLifecycleHelper helper,
            Activity activity, Bundle attrs, Bundle savedInstanceState) {
        this.helper = helper;
        this.activity = activity;
        this.attrs = attrs;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public final void apply(LifecycleDelegate delegate) {
        // The passed delegate is ignored. The call goes through helper.getDelegate() with the arguments
        // captured when queued.
        helper.getDelegate().onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public final int getLifecycleState() {
        // Reports 0, the lowest number among these actions, below create's 1.
        return 0;
    }
}

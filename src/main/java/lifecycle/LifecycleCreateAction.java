/*
 * Queued create step that, when applied, forwards the captured saved state to onCreate of the
 * helper's current delegate.
 */
package lifecycle;

import android.os.Bundle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;

public final class LifecycleCreateAction implements LifecycleAction {

    public final DeferredLifecycleHelper helper;
    public final Bundle savedInstanceState;

    public LifecycleCreateAction(DeferredLifecycleHelper helper, Bundle savedInstanceState) {
        this.helper = helper;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public final void apply(LifecycleDelegate delegate) {
        helper.getDelegate().onCreate(savedInstanceState);
    }

    @Override
    public final int getLifecycleState() {
        // Reports 1, after the inflate action's 0 and before the view action's 2.
        return 1;
    }
}

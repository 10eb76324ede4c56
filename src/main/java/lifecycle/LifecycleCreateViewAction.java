/*
 * Queued view-creation step: when applied, it asks the helper's current delegate for its view and
 * places that view in the captured container, using the inflater, parent and saved state given at
 * construction.
 */
package lifecycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;

public final class LifecycleCreateViewAction implements LifecycleAction {

    public final DeferredLifecycleHelper helper;
    public final FrameLayout container;
    public final LayoutInflater inflater;
    public final ViewGroup parent;
    public final Bundle savedInstanceState;

    public LifecycleCreateViewAction(DeferredLifecycleHelper helper,
            FrameLayout container, LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        this.helper = helper;
        this.container = container;
        this.inflater = inflater;
        this.parent = parent;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public final void apply(LifecycleDelegate delegate) {
        // Clearing first leaves the delegate's view as the container's only child, rather than
        // beside views added earlier.
        container.removeAllViews();
        container.addView(helper.getDelegate().onCreateView(inflater, parent, savedInstanceState));
    }

    @Override
    public final int getLifecycleState() {
        return 2;
    }
}

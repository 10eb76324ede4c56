package lifecycle;

import com.google.android.gms.dynamic.LifecycleDelegate;

/**
 * An action run against the delegate of a DeferredLifecycleHelper.
 */
public interface LifecycleAction {

    /** Runs the action. */
    public abstract void apply(LifecycleDelegate delegate);
    /**
     * Lifecycle state this action is tied to.
     */
    public abstract int getLifecycleState();
}

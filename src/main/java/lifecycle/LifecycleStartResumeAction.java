/*
 * One action class covers two steps chosen by kind: kind 0 calls onStart on the helper's current
 * delegate and reports state 4, and any other kind calls onResume and reports 5.
 */
package lifecycle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;

public final class LifecycleStartResumeAction implements LifecycleAction {

    public final DeferredLifecycleHelper helper;
    public final int kind;

    public LifecycleStartResumeAction(DeferredLifecycleHelper helper, int kind) {
        this.kind = kind;
        // Both branches store the same helper, so kind matters only in apply and
        // getLifecycleState.
        switch (kind) {
            case 0: this.helper = helper; break;
            default: this.helper = helper;
        }
    }

    @Override
    public final void apply(LifecycleDelegate delegate) {
        switch (kind) {
            case 0: helper.getDelegate().onStart(); break;
            default: helper.getDelegate().onResume();
        }
    }

    @Override
    public final int getLifecycleState() {
        switch (kind) {
            case 0: return 4;
            default: return 5;
        }
    }
}

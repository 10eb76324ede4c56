/*
 * Defers starting an intent from a LifecycleFragment until zaa runs; it always uses request code 2
 * and does nothing when the intent is null.
 */
package app.connection;

import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.common.internal.zag;

public final class FragmentStarter extends zag {
    public final Intent intent;
    public final LifecycleFragment fragment;

    public FragmentStarter(Intent intent, LifecycleFragment fragment) {
        this.intent = intent;
        this.fragment = fragment;
    }

    @Override
    public final void zaa() {
        if (this.intent != null) {
            this.fragment.startActivityForResult(this.intent, 2);
        }
    }
}

/*
 * Wraps a deferred startActivityForResult call that zaa runs later, with either an Activity or an
 * androidx Fragment as the host. Each constructor records in kind which host it was given: 0 for
 * an Activity, 1 for a Fragment. zaa uses kind to cast host back before starting the intent with
 * the stored request code.
 */
package app.connection;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.internal.zag;

public final class ActivityStarter extends zag {
    public final int kind;
    public final Intent intent;
    public final Object host;
    public final int requestCode;

    public ActivityStarter(Intent intent, Activity activity, int requestCode) {
        this.kind = 0;
        this.intent = intent;
        this.host = activity;
        this.requestCode = requestCode;
    }

    public ActivityStarter(Intent intent, Fragment fragment, int requestCode) {
        this.kind = 1;
        this.intent = intent;
        this.host = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public final void zaa() {
        // A null intent makes zaa do nothing for either host type.
        switch (this.kind) {
            case 0:
                if (this.intent != null) {
                    ((Activity) this.host).startActivityForResult(this.intent, this.requestCode);
                    return;
                }
                return;
            default:
                if (this.intent != null) {
                    ((Fragment) this.host).startActivityForResult(this.intent, this.requestCode);
                    return;
                }
                return;
        }
    }
}

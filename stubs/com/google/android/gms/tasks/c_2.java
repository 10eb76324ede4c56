// Stand-in for the completion-listener wrapper of play-services-tasks (package-private, app-shrunk
// to c_2): the listener g, guarded by the lock f, hears when a task completes.
package com.google.android.gms.tasks;

public final class c_2 {
    public final Object f = new Object();
    public OnCompleteListener g;

    public c_2(OnCompleteListener listener) {
        this.g = listener;
    }
}

// Stand-in for the success-listener wrapper of play-services-tasks (package-private, app-shrunk
// to e_2): the listener g, guarded by the lock f, hears a task's result.
package com.google.android.gms.tasks;

public final class e_2 {
    public final Object f = new Object();
    public OnSuccessListener g;

    public e_2(OnSuccessListener listener) {
        this.g = listener;
    }
}

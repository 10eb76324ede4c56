// Stand-in for the measurement worker of play-services-measurement (app-shrunk to zzkd; its
// members are package-private in every served version). It must be called on the thread it was
// made on (zzK), keeps the conditional user properties (zzT sets, zzV clears), takes the app's
// metadata (zzt) and queues tasks (zzJ) that it runs in order (zzF).
package com.google.android.gms.measurement.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class zzkd {
    private final Thread worker = Thread.currentThread();
    private final List<Runnable> queue = new ArrayList<>();
    public final Map<String, Object> properties = new HashMap<>();
    public zzp appMetadata;

    public void zzK() {
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void zzT(zzaa property) {
        properties.put(property.zzc.name, property.zzc.zza());
    }

    public void zzV(zzaa property) {
        properties.remove(property.zzc.name);
    }

    public void zzt(zzp metadata) {
        appMetadata = metadata;
    }

    public void zzJ(Runnable task) {
        queue.add(task);
    }

    public void zzF() {
        List<Runnable> tasks = new ArrayList<>(queue);
        queue.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }
}

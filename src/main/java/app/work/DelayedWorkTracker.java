/*
 * Bundles a GreedyScheduler, a RunnableScheduler and a map from String keys to Runnables, which
 * starts empty; WorkScheduleRunnable reads the scheduler field to hand work over.
 */
package app.work;

import java.util.HashMap;
import java.util.Map;

import androidx.work.Logger;

import androidx.work.RunnableScheduler;
import androidx.work.impl.background.greedy.GreedyScheduler;

public class DelayedWorkTracker {

    /**
     * Carries WorkManager's log-tag prefix and is shared with WorkScheduleRunnable.
     */
    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    public final Map<String, Runnable> runnables;
    public final RunnableScheduler runnableScheduler;
    public final GreedyScheduler scheduler;

    public DelayedWorkTracker(GreedyScheduler scheduler, RunnableScheduler runnableScheduler) {
        this.scheduler = scheduler;
        this.runnableScheduler = runnableScheduler;
        this.runnables = new HashMap<>();
    }
}

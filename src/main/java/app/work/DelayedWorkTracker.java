package app.work;

import java.util.HashMap;
import java.util.Map;

import androidx.work.Logger;

import androidx.work.RunnableScheduler;
import androidx.work.impl.background.greedy.GreedyScheduler;

/**
 * Holds the scheduler plus a map of runnables keyed by string. The map always starts empty.
 */
public class DelayedWorkTracker {

    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    public final Map<String, Runnable> runnables;
    public final RunnableScheduler activityHelper;
    public final GreedyScheduler scheduler;

    public DelayedWorkTracker(GreedyScheduler scheduler, RunnableScheduler activityHelper) {
        this.scheduler = scheduler;
        this.activityHelper = activityHelper;
        this.runnables = new HashMap<>();
    }
}

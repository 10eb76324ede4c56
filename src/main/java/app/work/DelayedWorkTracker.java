package app.work;

import java.util.HashMap;
import java.util.Map;

import app.logging.Logger;

import app.utils.ActivityUtils;

/**
 * Holds the scheduler plus a map of runnables keyed by string. The map always starts empty.
 */
public class DelayedWorkTracker {

    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    public final Map<String, Runnable> runnables;
    public final ActivityUtils activityHelper;
    public final WorkScheduler scheduler;

    public DelayedWorkTracker(WorkScheduler scheduler, ActivityUtils activityHelper) {
        this.scheduler = scheduler;
        this.activityHelper = activityHelper;
        this.runnables = new HashMap<>();
    }
}

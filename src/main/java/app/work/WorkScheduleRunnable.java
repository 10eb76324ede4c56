/*
 * Defers one WorkSpec: when run, it logs the work id under the tracker's tag and passes the spec
 * to the tracker's GreedyScheduler.
 */
package app.work;

import androidx.work.impl.model.WorkSpec;

import androidx.work.Logger;

public class WorkScheduleRunnable implements Runnable {

    public final WorkSpec workSpec;
    public final DelayedWorkTracker tracker;

    public WorkScheduleRunnable(DelayedWorkTracker delayedWorkTracker, WorkSpec workSpec) {
        tracker = delayedWorkTracker;
        this.workSpec = workSpec;
    }

    @Override
    public void run() {
        Logger.get().debug(DelayedWorkTracker.TAG, String.format("Scheduling work %s", workSpec.id));

        tracker.scheduler.schedule(workSpec);
    }
}

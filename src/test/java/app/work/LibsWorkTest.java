/*
 * Checks that DelayedWorkTracker, run through WorkScheduleRunnable, passes the WorkSpec to its
 * scheduler's schedule method and logs the work id under WM-DelayedWorkTracker.
 */
package app.work;

import static org.junit.Assert.assertEquals;

import androidx.work.impl.background.greedy.GreedyScheduler;
import androidx.work.impl.model.WorkSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibsWorkTest {
    @Test
    public void delayedWorkIsHandedToTheTrackersScheduler() {
        List<WorkSpec> scheduled = new ArrayList<>();
        // The override records what would be scheduled, so the test can check that exactly this
        // one spec instance arrived.
        GreedyScheduler scheduler = new GreedyScheduler(RuntimeEnvironment.getApplication(), null, null) {
            @Override
            public void schedule(WorkSpec... workSpecs) {
                scheduled.addAll(Arrays.asList(workSpecs));
            }
        };
        WorkSpec spec = new WorkSpec("work-1", "app.Worker");
        new WorkScheduleRunnable(new DelayedWorkTracker(scheduler, null), spec).run();
        assertEquals(Collections.singletonList(spec), scheduled);
        // The first log line under that tag names the spec's id.
        assertEquals("Scheduling work work-1", ShadowLog.getLogsForTag("WM-DelayedWorkTracker").get(0).msg);
    }
}

package app.measurement.internal;

import android.util.Log;

import com.google.android.gms.internal.measurement.zzbr;

/**
 * A call to the measurement service run as a task. The receiver hears back whether the call ran
 * or failed: a call that throws is answered through fail().
 */
public abstract class BaseTask implements Runnable {
    // when the task was made; a property set carries it as its time
    public final long timestamp = System.currentTimeMillis();
    // a failed call is logged as well as answered
    public final boolean reportErrors;

    public BaseTask(zzbr sdk, boolean reportErrors) {
        this.reportErrors = reportErrors;
    }

    public abstract void execute();

    /** Answers the receiver when execute() failed; nothing to answer by default. */
    public void fail() {
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (RuntimeException e) {
            if (reportErrors) {
                Log.e("AppMeasurement", "Call to the measurement service failed", e);
            }
            fail();
        }
    }
}

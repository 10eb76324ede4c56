package callbacks;

/**
 * The exception a task failed with, guarded by its own lock.
 */
public class FailureResult {
    public final Object lock = new Object();
    public Exception exception;

    public FailureResult(Exception exception) {
        this.exception = exception;
    }
}

package app.base;

/**
 * Base of the app's queues; keeps the argument its subclass is built with.
 */
public class BaseQueue {
    public final int kind;

    public BaseQueue(int kind) {
        this.kind = kind;
    }
}

/*
 * Configures BaseQueue with the constant argument 1 and adds nothing else.
 */
package app.queue;

import app.base.BaseQueue;

public final class TaskQueue extends BaseQueue {

    public TaskQueue() {
        super(1);
    }
}

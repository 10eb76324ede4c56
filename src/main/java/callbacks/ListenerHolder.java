package callbacks;

/**
 * A failure listener guarded by its own lock.
 */
public class ListenerHolder {
    public final Object lock = new Object();
    public OnFailureListener listener;

    public ListenerHolder(OnFailureListener listener) {
        this.listener = listener;
    }
}

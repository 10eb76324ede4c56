package assets;

/**
 * The callback a session update is dispatched to.
 */
public class SessionHolder {
    public final DispatchCallback callback;

    public SessionHolder(DispatchCallback callback) {
        this.callback = callback;
    }
}

package assets;

/**
 * The callback a request update is dispatched to.
 */
public class RequestHolder {
    public final DispatchCallback callback;

    public RequestHolder(DispatchCallback callback) {
        this.callback = callback;
    }
}

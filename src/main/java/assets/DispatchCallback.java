package assets;

/**
 * Receives what a session or request update carries.
 */
public interface DispatchCallback {
    void dispatch(Object source, Object value, Object extra);
}

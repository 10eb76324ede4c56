package assets;

/**
 * What one request update carries to its callback.
 */
public class RequestArgs {
    public final Object source;
    public final Object value;
    public final Object extra;

    public RequestArgs(Object source, Object value, Object extra) {
        this.source = source;
        this.value = value;
        this.extra = extra;
    }
}

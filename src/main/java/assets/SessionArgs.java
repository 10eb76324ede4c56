package assets;

/**
 * What one session update carries to its callback.
 */
public class SessionArgs {
    public final Object source;
    public final Object value;
    public final Object extra;

    public SessionArgs(Object source, Object value, Object extra) {
        this.source = source;
        this.value = value;
        this.extra = extra;
    }
}

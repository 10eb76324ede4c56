package inject;

/**
 * Registered on a slot to learn when its value is provided.
 */
public interface ProviderCallback {
    void handle(ProviderValue value);
}

package inject;

/**
 * A provided value, handed to a slot once.
 */
public interface ProviderValue {
}

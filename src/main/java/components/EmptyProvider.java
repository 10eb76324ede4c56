package components;

import inject.ProviderValue;

/**
 * Stands in a slot until its value is provided.
 */
public final class EmptyProvider implements ProviderValue {
    public static final EmptyProvider INSTANCE = new EmptyProvider();

    private EmptyProvider() {
    }
}

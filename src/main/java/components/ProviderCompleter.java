package components;

import inject.ProviderCallback;
import inject.ProviderValue;

/**
 * The slot's default callback: nothing waits for the value.
 */
public final class ProviderCompleter implements ProviderCallback {
    @Override
    public void handle(ProviderValue value) {
    }
}

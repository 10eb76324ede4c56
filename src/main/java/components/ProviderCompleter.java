package components;

import inject.ProviderCallback;

/**
 * The slot's default callback: nothing waits for the value.
 */
public final class ProviderCompleter implements ProviderCallback {
}

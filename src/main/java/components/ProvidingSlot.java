package components;

import inject.ProviderCallback;
import inject.ProviderValue;

/**
 * A value provided once: the delegate is EmptyProvider.INSTANCE until then.
 */
public class ProvidingSlot {
    public ProviderCallback handler;
    public volatile ProviderValue delegate = EmptyProvider.INSTANCE;

    public ProvidingSlot(ProviderCallback handler) {
        this.handler = handler;
    }
}

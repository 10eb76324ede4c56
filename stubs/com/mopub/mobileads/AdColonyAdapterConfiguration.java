// Stand-in for com.mopub.mobileads.AdColonyAdapterConfiguration (MoPub's AdColony mediation
// adapter, com.mopub.mediation:adcolony, not served). The app only uses its class name as the key
// of the mediated network configuration.
package com.mopub.mobileads;

public class AdColonyAdapterConfiguration {
}

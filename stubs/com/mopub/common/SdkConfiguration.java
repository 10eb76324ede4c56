// Stand-in for com.mopub.common.SdkConfiguration (MoPub SDK 5.17.0). Only the members the app calls.
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

import java.util.HashMap;
import java.util.Map;

public class SdkConfiguration {
    public final String adUnitId;
    public final Map<String, Map<String, String>> mediatedNetworkConfigurations;
    public final MoPubLog.LogLevel logLevel;

    private SdkConfiguration(Builder builder) {
        adUnitId = builder.adUnitId;
        mediatedNetworkConfigurations = builder.configurations;
        logLevel = builder.logLevel;
    }

    public static class Builder {
        private final String adUnitId;
        private final Map<String, Map<String, String>> configurations = new HashMap<>();
        private MoPubLog.LogLevel logLevel = MoPubLog.LogLevel.INFO;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withMediatedNetworkConfiguration(String adapterConfigurationClass, Map<String, String> configuration) {
            configurations.put(adapterConfigurationClass, configuration);
            return this;
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}

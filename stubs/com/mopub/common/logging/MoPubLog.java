// Stand-in for com.mopub.common.logging.MoPubLog (MoPub SDK 5.17.0, mopub-sdk-util). Only the
// members the app calls.
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {
        INFO
    }
}

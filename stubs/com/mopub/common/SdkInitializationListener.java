// Stand-in for com.mopub.common.SdkInitializationListener (MoPub SDK 5.17.0).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}

// Stand-in for com.mopub.common.privacy.ConsentStatus (MoPub SDK 5.17.0). Only the values used.
package com.mopub.common.privacy;

public enum ConsentStatus {
    UNKNOWN,
    DNT
}

// Stand-in for com.mopub.mobileads.MoPubErrorCode (MoPub SDK 5.17.0). Only the values used.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    DO_NOT_TRACK,
    NO_FILL,
    NO_CONNECTION
}

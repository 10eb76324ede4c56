// Stand-in for com.mopub.common.privacy.ConsentDialogListener (MoPub SDK 5.17.0).
package com.mopub.common.privacy;

import androidx.annotation.NonNull;

import com.mopub.mobileads.MoPubErrorCode;

public interface ConsentDialogListener {
    void onConsentDialogLoaded();

    void onConsentDialogLoadFailed(@NonNull MoPubErrorCode moPubErrorCode);
}

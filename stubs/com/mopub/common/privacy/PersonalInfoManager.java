// Stand-in for com.mopub.common.privacy.PersonalInfoManager (MoPub SDK 5.17.0). Only the members
// the app calls. As a plain stand-in the user's region is unknown (gdprApplies is null unless a
// test sets gdprRegion), no consent dialog is required, and a requested dialog loads at once.
package com.mopub.common.privacy;

import android.os.Handler;
import android.os.Looper;

public class PersonalInfoManager {

    /** Whether GDPR applies where the user is; null while the region is unknown. */
    public static Boolean gdprRegion = null;

    private boolean consentDialogReady = false;

    public boolean shouldShowConsentDialog() {
        return false;
    }

    public Boolean gdprApplies() {
        return gdprRegion;
    }

    public ConsentStatus getPersonalInfoConsentStatus() {
        return ConsentStatus.UNKNOWN;
    }

    public boolean isConsentDialogReady() {
        return consentDialogReady;
    }

    public void loadConsentDialog(final ConsentDialogListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                consentDialogReady = true;
                if (listener != null) {
                    listener.onConsentDialogLoaded();
                }
            }
        });
    }

    /** Shows the loaded dialog (a dialog is used once); false when none is loaded. */
    public boolean showConsentDialog() {
        if (!consentDialogReady) {
            return false;
        }
        consentDialogReady = false;
        return true;
    }
}

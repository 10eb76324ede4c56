// Stand-in for com.mopub.common.MoPub (MoPub SDK 5.17.0, mopub-sdk-base), which cannot be used here
// (its media2 1.1.3 dependency is not served). Only the members the app calls.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {

    /** When set (by a test), every MoPub ad request answers "no fill". */
    public static boolean noFill = false;

    private static boolean sdkInitialized = false;
    private static PersonalInfoManager personalInfoManager;

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        if (personalInfoManager == null) {
            personalInfoManager = new PersonalInfoManager();
        }
        return personalInfoManager;
    }

    /** Marks the SDK initialised and calls the listener on the main thread, as the SDK does. */
    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration,
                                     final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                sdkInitialized = true;
                if (listener != null) {
                    listener.onInitializationFinished();
                }
            }
        });
    }

    // There are no mediated networks to forward the lifecycle calls to.
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }
}

// Stand-in for the AdColony SDK's utilities (AdColony is not served), under the obfuscated names
// the ad bridge calls: e (new UUID), q (SHA-1 hex), s (run on the main thread), g (start an
// activity from the app context).
package com.adcolony.sdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class r0_2 {
    public static String e() {
        return UUID.randomUUID().toString();
    }

    /** SHA-1 of the UTF-8 bytes, as 40 lowercase hex digits. */
    public static String q(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** Posts the runnable to the main thread. */
    public static boolean s(Runnable runnable) {
        return new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Starts the intent's activity in a new task; false without a context or a matching app. */
    public static boolean g(Intent intent) {
        if (g_2.a == null) {
            return false;
        }
        try {
            g_2.a.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

// Stand-in for the AdColony SDK's JSON helpers (AdColony is not served), under the obfuscated
// names the app and the ad bridge call. Each locks the wrapped object and swallows JSONException,
// as callers do not catch it.
package com.adcolony.sdk;

import org.json.JSONArray;
import org.json.JSONException;

import ad.bridge.JsonWrapper;
import jsonutil.JsonArrayWrapper;

public class z0_2 {

    /** The int under name, 0 when missing. */
    public static int s(JsonWrapper w, String name) {
        synchronized (w.json) {
            return w.json.optInt(name);
        }
    }

    /** The boolean under name, false when missing. */
    public static boolean m(JsonWrapper w, String name) {
        synchronized (w.json) {
            return w.json.optBoolean(name);
        }
    }

    public static boolean n(JsonWrapper w, String name, int value) {
        try {
            w.putInt(name, value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean j(JsonWrapper w, String name, String value) {
        try {
            w.putString(name, value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean o(JsonWrapper w, String name, boolean value) {
        synchronized (w.json) {
            try {
                w.json.put(name, value);
                return true;
            } catch (JSONException e) {
                return false;
            }
        }
    }

    public static boolean h(JsonWrapper w, String name, JsonArrayWrapper value) {
        try {
            w.putArray(name, value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static JsonArrayWrapper c() {
        return new JsonArrayWrapper(new JSONArray());
    }

    /** Parses JSON object text; bad text gives an empty object. */
    public static JsonWrapper l(String text) {
        try {
            return new JsonWrapper(text);
        } catch (JSONException | NullPointerException e) {
            return new JsonWrapper();
        }
    }
}

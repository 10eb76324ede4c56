/*
 * Gives typed get, put and opt calls over one org.json object. The get calls throw JSONException
 * on a missing or mistyped name, while the opt calls and getIntOrNull return a fallback instead.
 * The put calls return this so writes can be chained. A nested object comes back as a wrapper
 * around the same inner object, so writes through that wrapper change this one's data.
 */
package ad.bridge;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jsonutil.JsonArrayWrapper;

// Wraps a JSONObject; most accesses lock on the wrapped object.
public class JsonWrapper {
    public final JSONObject json;

    public JsonWrapper() { json = new JSONObject(); }

    /**
     * Throws JSONException if the text is not a JSON object.
     */
    public JsonWrapper(String data) throws JSONException {
        json = new JSONObject(data);
    }

    /**
     * Keeps the given object itself, so changes made through either reference are seen by both.
     */
    public JsonWrapper(JSONObject json) {
        this.json = json;
    }

    /**
     * Builds a new JSONObject from the map's entries, so later changes to the map do not reach
     * this wrapper.
     */
    public JsonWrapper(Map<?, ?> data) {
        this.json = new JSONObject(data);
    }

    public final Iterator<String> keys() {
        return json.keys();
    }

    /**
     * All the listed keys are removed under one lock, so another locked call never sees only some
     * of them gone; names that are absent are ignored.
     */
    public void removeKeys(String[] keys) {
        synchronized (json) {
            for (String key : keys) {
                json.remove(key);
            }
        }
    }

    public int length() {
        return json.length();
    }

    /**
     * Throws JSONException when the name is missing or its value cannot be read as an int;
     * org.json also coerces values, so 3.9 gives 3 and the string "12" gives 12.
     */
    public int getInt(String name) throws JSONException {
        synchronized (json) {
            return json.getInt(name);
        }
    }

    public JsonWrapper putInt(String name, int value) throws JSONException {
        synchronized (json) {
            json.put(name, value);
            return this;
        }
    }

    /**
     * The has check and the put share one lock, so two callers racing on the same name cannot both
     * see it absent. For example, after putIntIfAbsent("n", 1), a later putIntIfAbsent("n", 2)
     * returns false and "n" stays 1.
     */
    public boolean putIntIfAbsent(String name, int value) throws JSONException {
        synchronized (json) {
            if (!json.has(name)) {
                json.put(name, value);
                return true;
            }
            return false;
        }
    }

    public JsonArrayWrapper getArray(String name) throws JSONException {
        synchronized (json) {
            return new JsonArrayWrapper(json.getJSONArray(name));
        }
    }

    /**
     * Stores value.array under the name; a null argument throws NullPointerException before
     * anything is written.
     */
    public JsonWrapper putArray(String name, JsonArrayWrapper value) throws JSONException {
        synchronized (json) {
            json.put(name, value.array);
            return this;
        }
    }

    public String getString(String name) throws JSONException {
        synchronized(json) {
            return json.getString(name);
        }
    }

    public JsonWrapper putString(String name, String value) throws JSONException {
        synchronized(json) {
            json.put(name, value);
            return this;
        }
    }

    /**
     * Returns null instead of throwing when the name is missing or its value is not an int.
     */
    public Integer getIntOrNull(String name) {
        try {
            synchronized(json) {
                return json.getInt(name);
            }
        } catch (JSONException ex) {
            return null;
        }
    }

    /**
     * Returns null for a missing or non-array value, unlike optObject, which returns an empty
     * wrapper.
     */
    public JsonArrayWrapper optArray(String name) {
        synchronized(json) {
            JSONArray r = json.optJSONArray(name);
            return r != null ? new JsonArrayWrapper(r) : null;
        }
    }

    /**
     * Never returns null. A missing or non-object value gives a fresh empty wrapper that is not
     * linked into this object, so writes to it are not stored here.
     */
    public JsonWrapper optObject(String name) {
        synchronized(json) {
            JSONObject r = json.optJSONObject(name);
            return r != null ? new JsonWrapper(r) : new JsonWrapper();
        }
    }

    public JsonWrapper optObjectOrNull(String name) {
        synchronized(json) {
            JSONObject r = json.optJSONObject(name);
            return r != null ? new JsonWrapper(r) : null;
        }
    }

    /**
     * JSONObject.opt returns the JSONObject.NULL marker for an explicit null; the isNull check
     * turns that, and a missing name, into a plain null.
     */
    public Object opt(String name) {
        synchronized(json) {
            return json.isNull(name) ? null : json.opt(name);
        }
    }

    /**
     * Gives an empty string for a missing name and turns other values into their text; for
     * example, 5 becomes "5".
     */
    public String optString(String name) {
        synchronized(json) {
            return json.optString(name);
        }
    }

    public void remove(String name) {
        synchronized (json) {
            json.remove(name);
        }
    }

    @Override public String toString() {
        synchronized (json) {
            return json.toString();
        }
    }
}

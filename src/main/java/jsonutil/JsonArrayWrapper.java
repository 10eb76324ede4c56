package jsonutil;

import org.json.JSONArray;

// Wraps a JSONArray; writes lock on the wrapped array, as JsonWrapper does for its object.
public class JsonArrayWrapper {
    public final JSONArray array;

    public JsonArrayWrapper(JSONArray array) {
        this.array = array;
    }

    public JsonArrayWrapper put(String value) {
        synchronized (array) {
            array.put(value);
            return this;
        }
    }
}

package ad.bridge;

import java.util.HashMap;
import java.util.Map;

/** Named values kept for the ad controller; writers lock on the store. */
public class MetadataStore {
    public final Map<String, String> values = new HashMap<>();
}

package adconfig;

import ad.bridge.JsonWrapper;

import com.adcolony.sdk.z0_2;

import java.util.Locale;

/**
 * AdColony app options, kept as JSON. The privacy flag and the consent string of one framework
 * (e.g. "GDPR") go under different keys, so setting one does not overwrite the other.
 */
public class AdRequestConfig {
    public final JsonWrapper json = new JsonWrapper();

    // The number given by the callers selects nothing in these options.
    public AdRequestConfig(int kind) {
    }

    public AdRequestConfig putBoolean(String framework, boolean required) {
        z0_2.o(json, framework.toLowerCase(Locale.ROOT) + "_required", required);
        return this;
    }

    public AdRequestConfig putString(String framework, String consent) {
        z0_2.j(json, framework.toLowerCase(Locale.ROOT) + "_consent_string", consent);
        return this;
    }
}

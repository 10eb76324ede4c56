/*
 * Stores the message's "version" string in the controller's m().g and, when sdk.p().d exists, also
 * copies it into that store under "controllerVersion".
 */
package ad.bridge;

import com.adcolony.sdk.n_2;
import com.adcolony.sdk.u_2;

public class ControllerVersionHandler implements MessageHandler {
    public final u_2 sdk;
    public ControllerVersionHandler(u_2 sdk) {
        this.sdk = sdk;
    }
    @Override public void handle(n_2 message) {
        MetadataStore metadata = sdk.p().d;
        // optString gives an empty string, not null, when "version" is absent.
        sdk.m().g = message.b.optString("version");
        if (metadata != null) {
            String version = sdk.m().g;
            synchronized (metadata) {
                metadata.values.put("controllerVersion", version);
            }
        }
    }
}

/*
 * Replaces sdk.P with the message's "signals" object, or with a new empty wrapper when that name
 * is absent or not an object.
 */
package ad.bridge;

import com.adcolony.sdk.n_2;
import com.adcolony.sdk.u_2;

public class SignalsHandler implements MessageHandler {
    public final u_2 sdk;
    public SignalsHandler(u_2 sdk) {
        this.sdk = sdk;
    }
    @Override public void handle(n_2 message) {
        sdk.P = message.b.optObject("signals");
    }
}

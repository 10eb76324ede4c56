/*
 * Replies to a message with "sha1" set to r0_2.q of its "data" string, which is empty when "data"
 * is absent.
 */
package ad.bridge;

import com.adcolony.sdk.n_2;
import com.adcolony.sdk.r0_2;
import com.adcolony.sdk.u_2;
import com.adcolony.sdk.z0_2;

public class Sha1Handler implements MessageHandler {
    public Sha1Handler(u_2 sdk) {}

    @Override public void handle(n_2 message) {
        JsonWrapper json = new JsonWrapper();
        z0_2.j(json, "sha1", r0_2.q(message.b.optString("data")));
        message.a(json).b();
    }
}

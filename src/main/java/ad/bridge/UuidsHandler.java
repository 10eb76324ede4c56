/*
 * Replies to a message with a "uuids" array holding one r0_2.e() value for each count of the
 * message's "number" field.
 */
package ad.bridge;

import com.adcolony.sdk.n_2;
import com.adcolony.sdk.r0_2;
import com.adcolony.sdk.u_2;
import com.adcolony.sdk.z0_2;

import jsonutil.JsonArrayWrapper;

public class UuidsHandler implements MessageHandler {
    public UuidsHandler(u_2 sdk) {}

    @Override public void handle(n_2 message) {
        int number = z0_2.s(message.b, "number");
        JsonWrapper json = new JsonWrapper();
        JsonArrayWrapper uuids = z0_2.c();
        // A number of zero or less leaves the array empty, and the reply is still built and has
        // b() called on it.
        for (int i = 0; i < number; i++) {
            uuids.put(r0_2.e());
        }
        z0_2.h(json, "uuids", uuids);
        message.a(json).b();
    }
}

// Stand-in for the AdColony SDK's message (AdColony is not served), under the obfuscated names the
// ad bridge calls: a (type), b (payload), a(json) (reply), b() (send on the controller's bus).
package com.adcolony.sdk;

import ad.bridge.JsonWrapper;

public class n_2 {
    public final String a;
    public final int moduleId;
    public final JsonWrapper b;

    public n_2(String type, int moduleId, JsonWrapper payload) {
        this.a = type;
        this.moduleId = moduleId;
        this.b = payload != null ? payload : new JsonWrapper();
    }

    /** A reply to the same module with the given payload, keeping the request's "m_id". */
    public n_2 a(JsonWrapper payload) {
        JsonWrapper reply = payload != null ? payload : new JsonWrapper();
        Integer requestId = b.getIntOrNull("m_id");
        if (requestId != null) {
            z0_2.n(reply, "m_id", requestId);
        }
        return new n_2("reply", moduleId, reply);
    }

    /** Sends the message. */
    public void b() {
        g_2.d().q().send(this);
    }
}

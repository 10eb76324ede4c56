// Stand-in for the AdColony SDK's controller (AdColony is not served), under the obfuscated names
// the ad bridge calls: P (signals), n (last touched ad), p (metadata), m (versions), q (message
// bus), l (ad sessions), c (click reports).
package com.adcolony.sdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ad.bridge.JsonWrapper;
import ad.bridge.MetadataStore;

public class u_2 {

    /** Holds the metadata store, once one is set. */
    public static class Metadata {
        public MetadataStore d;
    }

    /** Holds the controller version. */
    public static class Versions {
        public String g;
    }

    /** Message bus between the controller and the ad modules (web views). */
    public static class Bus {
        /** Module ids of the web views that can receive messages. */
        public final Set<Integer> modules = new HashSet<>();
        /** Messages sent to the modules, in order. */
        public final List<n_2> outbox = new ArrayList<>();
        /** Messages that came from the modules, in order. */
        public final List<JsonWrapper> inbox = new ArrayList<>();

        /** Unregisters a module. */
        public synchronized void a(int moduleId) {
            modules.remove(moduleId);
        }

        /** Drops the messages not yet taken. */
        public synchronized void j() {
            outbox.clear();
            inbox.clear();
        }

        /** Takes a message that came from a module. */
        public synchronized void f(JsonWrapper message) {
            inbox.add(message);
        }

        synchronized void send(n_2 message) {
            outbox.add(message);
        }
    }

    /** Click reports, by ad session id. */
    public static class Clicks {
        public final List<String> reported = new ArrayList<>();

        public synchronized void d(String adSessionId) {
            reported.add(adSessionId);
        }
    }

    public JsonWrapper P = new JsonWrapper();
    public b_2 n;

    private final Metadata metadata = new Metadata();
    private final Versions versions = new Versions();
    private final Bus bus = new Bus();
    private final i_2 sessions = new i_2();
    private final Clicks clicks = new Clicks();

    public Metadata p() {
        return metadata;
    }

    public Versions m() {
        return versions;
    }

    public Bus q() {
        return bus;
    }

    public i_2 l() {
        return sessions;
    }

    public Clicks c() {
        return clicks;
    }
}

// Stand-in for an AdColony SDK internal (AdColony is not served), under the obfuscated names the
// ad bridge's CleanupTask uses: d (a state whose j flag asks for the clean-up) and c (a reference
// the clean-up drops).
package com.adcolony.sdk;

public class i0_2 {
    public static class State {
        public boolean j;
    }

    public final State d = new State();
    public Object c;
}

/*
 * As a Runnable, it acts only when owner.d.j is set: it calls j() on the controller's q() object
 * and then clears owner.c to null.
 */
package ad.bridge;

import com.adcolony.sdk.g_2;
import com.adcolony.sdk.i0_2;

public class CleanupTask implements Runnable {
    public final i0_2 owner;
    public CleanupTask(i0_2 owner) {
        this.owner = owner;
    }
    @Override public void run() {
        if (this.owner.d.j) {
            g_2.d().q().j();
            this.owner.c = null;
        }
    }
}

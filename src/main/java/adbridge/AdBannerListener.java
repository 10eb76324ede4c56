package adbridge;

import com.adcolony.sdk.b_2;

/**
 * Receives the answer to an AdColony banner request (a_2.k).
 */
public abstract class AdBannerListener {
    public abstract void onRequestFilled(b_2 ad);

    /** The zone had no ad to give; nothing is delivered. */
    public void onRequestNotFilled(String zoneId) {
    }
}

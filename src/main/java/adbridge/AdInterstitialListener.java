package adbridge;

import com.adcolony.sdk.d_2;

/**
 * Receives the answer to an AdColony interstitial request (a_2.l).
 */
public abstract class AdInterstitialListener {
    public abstract void onRequestFilled(d_2 ad);

    /** The zone had no ad to give; nothing is delivered. */
    public void onRequestNotFilled(String zoneId) {
    }
}

package adbridge;

import com.adcolony.sdk.d_2;

/**
 * Receives the answer to an AdColony interstitial request (a_2.l) and the shown ad's events.
 */
public abstract class AdInterstitialListener {
    public abstract void onRequestFilled(d_2 ad);

    /** The zone had no ad to give; nothing is delivered. */
    public void onRequestNotFilled(String zoneId) {
    }

    public void onOpened(d_2 ad) {
    }

    public void onClosed(d_2 ad) {
    }
}

package ad.bridge;

import com.adcolony.sdk.n_2;

/** Handles one message that the ad controller hands over. */
public interface MessageHandler {
    void handle(n_2 message);
}

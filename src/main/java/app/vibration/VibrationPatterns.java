package app.vibration;

/**
 * Vibration pattern of the alarm screen and of the alarm notification channels: wait, vibrate,
 * pause, in milliseconds. Repeated from index 0 it vibrates one second in every two.
 */
public final class VibrationPatterns {
    public static final long[] DEFAULT = {0, 1000, 1000};
}

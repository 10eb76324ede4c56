package playback;

/**
 * A playback state reported to video listeners.
 */
public class PlaybackState {
}

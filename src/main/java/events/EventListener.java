/*
 * Callback run with each EventPayload it is subscribed to.
 */
package events;

public interface EventListener {
    void onEvent(EventPayload payload);
}

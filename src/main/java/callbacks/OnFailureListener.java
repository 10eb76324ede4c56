/*
 * Receives a failure's exception; ListenerHolder keeps one behind its lock.
 */
package callbacks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

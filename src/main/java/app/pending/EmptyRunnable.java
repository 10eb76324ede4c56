/*
 * Shared Runnable that does nothing; callers can reuse INSTANCE instead of allocating.
 */
package app.pending;

public final class EmptyRunnable implements Runnable {
  public static final Runnable INSTANCE = new EmptyRunnable();

  @Override
  public final void run() {}
}

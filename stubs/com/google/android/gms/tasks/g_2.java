// Stand-in for the task implementation of play-services-tasks (package-private, app-shrunk to
// g_2): a sets the result, c the exception, d cancels. It completes a TaskCompletionSource whose
// task can be cancelled, so task shows the outcome.
package com.google.android.gms.tasks;

public final class g_2 {
    private final CancellationTokenSource cancellation = new CancellationTokenSource();
    private final TaskCompletionSource<Object> source = new TaskCompletionSource<>(cancellation.getToken());
    public final Task<Object> task = source.getTask();

    public void a(Object result) {
        source.setResult(result);
    }

    public void c(Exception e) {
        source.setException(e);
    }

    public void d() {
        cancellation.cancel();
    }
}

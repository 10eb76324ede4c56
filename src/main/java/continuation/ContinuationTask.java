package continuation;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.g_2;

/**
 * A continuation and the completion that receives what it returns.
 */
public class ContinuationTask {
    public final Object continuation;
    public final g_2 completion;

    public ContinuationTask(Continuation continuation, g_2 completion) {
        this.continuation = continuation;
        this.completion = completion;
    }
}

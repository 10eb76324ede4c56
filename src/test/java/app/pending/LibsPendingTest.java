/*
 * Checks forceFailureUnlessReady on PrecomputedResult and FailingPendingResult. A
 * PrecomputedResult whose status matches the forced failure, or one built with a null status,
 * still returns its fixed result from await. A status that does not match, and any
 * FailingPendingResult, throw UnsupportedOperationException instead.
 */
package app.pending;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LibsPendingTest {
    private final Status interrupted = new Status(CommonStatusCodes.INTERRUPTED);
    private final Result result = () -> new Status(CommonStatusCodes.TIMEOUT);

    @Test
    public void aFailureGivesTheFixedResultOrIsRefused() {
        PrecomputedResult<Result> matching = new PrecomputedResult<>(result);
        matching.forceFailureUnlessReady(new Status(CommonStatusCodes.TIMEOUT));
        assertSame(result, matching.await(0, TimeUnit.MILLISECONDS));
        // With null as the first argument, the interrupted status is accepted as well, and await
        // returns the same fixed result object.
        PrecomputedResult<Result> anyStatus = new PrecomputedResult<>(null, result);
        anyStatus.forceFailureUnlessReady(interrupted);
        assertSame(result, anyStatus.await(0, TimeUnit.MILLISECONDS));

        assertThrows(UnsupportedOperationException.class, () -> new PrecomputedResult<>(result).forceFailureUnlessReady(interrupted));
        assertThrows(UnsupportedOperationException.class, () -> new FailingPendingResult<>(null).forceFailureUnlessReady(interrupted));
    }
}

/*
 * Pending result tied to a GoogleApiClient that cannot build failure results: createFailedResult
 * always throws UnsupportedOperationException, so any base-class path that asks for a failed
 * result ends in that exception.
 */
package app.pending;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class FailingPendingResult<R extends Result> extends BasePendingResult<R> {
  public FailingPendingResult(GoogleApiClient googleApiClient) {
    super(googleApiClient);
  }

  @Override
  public final R createFailedResult(Status status) {
    throw new UnsupportedOperationException("Creating failed results is not supported");
  }
}

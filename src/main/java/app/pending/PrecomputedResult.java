/*
 * Pending result that hands back a result fixed at construction. The client constructor sets mode
 * 1, where createFailedResult always returns the stored result. The main-looper constructor sets
 * mode 0, where it returns the stored result only when the requested status code matches the
 * stored one, and throws otherwise.
 */
package app.pending;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PrecomputedResult<R extends Result> extends BasePendingResult<R> {
  public final int mode;

  @Override
  public final R createFailedResult(Status status) {
    switch (mode) {
      case 0:
        // Example: with a stored code of 7, a request for code 8 throws, while a request for 7
        // returns the stored result.
        if (status.getStatusCode() != this.result.getStatus().getStatusCode()) {
          throw new UnsupportedOperationException("Creating failed results is not supported");
        }
        return this.result;
      default:
        return this.result;
    }
  }

  public final R result;

  public PrecomputedResult(GoogleApiClient googleApiClient, Result result) {
    super(googleApiClient);
    this.mode = 1;
    this.result = (R) result;
  }

  public PrecomputedResult(Result result) {
    super(Looper.getMainLooper());
    this.mode = 0;
    this.result = (R) result;
  }
}

/*
 * Applies state messages to a PlayerController on the handler's looper, using acknowledgement
 * counters so that an update takes effect only once the counter reaches zero. Message 0 carries a
 * TimelineUpdate and ends in applyUpdate, and message 1 carries a PlaybackSource and ends in a
 * listener notification. The controller's counters and pending flags are read and written here
 * directly, and any other what value throws IllegalStateException.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import invocations.SourceChangedInvocation;

import java.util.Objects;

public class PlayerHandler extends Handler {
    public final PlayerController player;

    public PlayerHandler(PlayerController controller, Looper looper) {
        super(looper);
        this.player = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        PlayerController controller = this.player;
        Objects.requireNonNull(controller);
        boolean acknowledged = false;
        switch (msg.what) {
            case 0:
                TimelineUpdate update = (TimelineUpdate) msg.obj;
                int acks = msg.arg1;
                int discontinuityReason = msg.arg2;
                // An arg2 of -1 marks an update with no position discontinuity; any other value is
                // passed on as its reason.
                boolean positionDiscontinuity = discontinuityReason != -1;
                // Acks count down to zero: with 3 pending and arg1 = 2 the counter drops to 1 and
                // this update is dropped, then a later message with arg1 = 1 brings it to 0 and
                // applies that message's own update.
                controller.pendingOperationAcks -= acks;
                if (controller.pendingOperationAcks == 0) {
                    TimelineUpdate adjustedUpdate;
                    if (update.startPosition == -9223372036854775807L) {
                        adjustedUpdate = update.withPosition(update.periodId, 0L, update.contentPosition, update.bufferedDuration);
                    } else {
                        adjustedUpdate = update;
                    }
                    if (!controller.currentUpdate.timeline.isEmpty() && adjustedUpdate.timeline.isEmpty()) {
                        controller.maskingPeriodIndex = 0;
                        controller.maskingWindowIndex = 0;
                        controller.maskingPosition = 0;
                    }
                    // Both flags are read and then cleared before applyUpdate, so a pending
                    // prepare or seek is reported with one update only; the change reason is 0
                    // after a prepare and 2 otherwise.
                    int changeReason = controller.hasPendingPrepare ? 0 : 2;
                    boolean seekPending = controller.hasPendingSeek;
                    controller.hasPendingPrepare = false;
                    controller.hasPendingSeek = false;
                    controller.applyUpdate(adjustedUpdate, positionDiscontinuity, discontinuityReason, changeReason, seekPending);
                    return;
                }
                return;
            case 1:
                int ackFlag = msg.arg1;
                PlaybackSource source = (PlaybackSource) msg.obj;
                if (ackFlag != 0) {
                    acknowledged = true;
                }
                if (acknowledged) {
                    controller.pendingParameterAcks--;
                }
                // A message with arg1 = 0 leaves the counter alone; the source is replaced and
                // listeners notified only when no parameter acks remain and the new source differs
                // by equals.
                if (controller.pendingParameterAcks == 0 && !controller.playbackSource.equals(source)) {
                    controller.playbackSource = source;
                    controller.notifyListeners(new SourceChangedInvocation(source));
                    return;
                }
                return;
            default:
                throw new IllegalStateException();
        }
    }
}

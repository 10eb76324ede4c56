package assets;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * A receiver together with the context its intents are delivered in.
 */
public class ReceiverBinding {
    public final BroadcastReceiver receiver;
    public final Context context;

    public ReceiverBinding(BroadcastReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }
}

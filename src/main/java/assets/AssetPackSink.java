package assets;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each published asset pack state to the listeners registered at that time.
 */
public class AssetPackSink {
    public interface StateListener {
        void onStateUpdate(AssetPackState state);
    }

    public final List<StateListener> listeners = new CopyOnWriteArrayList<>();

    public void publish(AssetPackState state) {
        for (StateListener listener : listeners) {
            listener.onStateUpdate(state);
        }
    }
}

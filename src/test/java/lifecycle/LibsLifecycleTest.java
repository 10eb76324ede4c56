/*
 * Checks that each LifecycleAction, applied in turn, replays its step on the delegate a
 * DeferredLifecycleHelper has created. It also checks the lifecycle state each action reports. The
 * delegate is a dynamic proxy that records each method name, plus the "k" string of a trailing
 * Bundle argument, and returns a new View from onCreateView. Across inflate, create, two
 * create-view actions, start and resume, the expected states are 0, 1, 2, 2, 4, 5. Only one view
 * ends up in the container.
 */
package lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibsLifecycleTest {
    @Test
    public void actionsReplayTheirStepOnTheHelpersDelegate() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        LifecycleDelegate delegate = (LifecycleDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {LifecycleDelegate.class}, (proxy, method, args) -> {
                    // Only a Bundle in the last argument is read, so onInflate, onCreate and
                    // onCreateView record ":saved" while onStart and onResume record just their
                    // name.
                    calls.add(method.getName() + (args != null && args[args.length - 1] instanceof Bundle
                            ? ":" + ((Bundle) args[args.length - 1]).getString("k") : ""));
                    return method.getName().equals("onCreateView") ? new View(app) : null;
                });
        DeferredLifecycleHelper<LifecycleDelegate> helper = new DeferredLifecycleHelper<LifecycleDelegate>() {
            @Override
            protected void createDelegate(OnDelegateCreatedListener<LifecycleDelegate> listener) {
                listener.onDelegateCreated(delegate);
            }
        };
        // The helper's own onCreate brings in the delegate via createDelegate; what it records is
        // cleared next, so only the actions' replays are compared.
        helper.onCreate(null);
        calls.clear();
        Bundle saved = new Bundle();
        saved.putString("k", "saved");
        FrameLayout container = new FrameLayout(app);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<LifecycleAction> actions = Arrays.asList(
                new LifecycleInflateAction(helper, activity, new Bundle(), saved),
                new LifecycleCreateAction(helper, saved),
                new LifecycleCreateViewAction(helper, container, LayoutInflater.from(app), (ViewGroup) null, saved),
                new LifecycleCreateViewAction(helper, container, LayoutInflater.from(app), (ViewGroup) null, saved),
                new LifecycleStartResumeAction(helper, 0),
                new LifecycleStartResumeAction(helper, 1));
        List<Integer> states = new ArrayList<>();
        for (LifecycleAction action : actions) {
            // apply gets null, so each action works only from the helper and the arguments given
            // to its constructor.
            action.apply(null);
            states.add(action.getLifecycleState());
        }
        assertEquals(Arrays.asList("onInflate:saved", "onCreate:saved", "onCreateView:saved", "onCreateView:saved",
                "onStart", "onResume"), calls);
        assertEquals(Arrays.asList(0, 1, 2, 2, 4, 5), states);
        assertEquals(1, container.getChildCount());
    }
}

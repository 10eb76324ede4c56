package fab;

import android.view.animation.LinearInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Posted by ScrollingFABBehavior when a scroll stops: brings the button back into view.
 */
public class ShowFabRunnable implements Runnable {
    public final FloatingActionButton fab;

    public ShowFabRunnable(FloatingActionButton fab) {
        this.fab = fab;
    }

    @Override
    public void run() {
        fab.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
    }
}

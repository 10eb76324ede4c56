/*
 * Slides a FloatingActionButton in a CoordinatorLayout down out of view while content scrolls
 * down, and back while it scrolls up. It posts a ShowFabRunnable for the button 1.5 seconds after
 * a nested scroll stops. A main-looper Handler, created on the first stop, holds that delayed
 * runnable, and each new scroll start cancels it.
 */
package com.evtefen.misalarmas.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fab.ShowFabRunnable;

public class ScrollingFABBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {
    public Handler handler;

    /**
     * CoordinatorLayout uses this two-argument constructor when the behavior is named in a
     * layout's XML.
     */
    public ScrollingFABBehavior(Context context, AttributeSet attrs) {

    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorlayout, FloatingActionButton child, View directTargetChild, View target, int axes, int type) {
        if (handler != null) {
            // Runnables posted with postDelayed carry message what 0, so this cancels a runnable
            // still pending from an earlier stop.
            handler.removeMessages(0);
        }
        // Only a purely vertical nested scroll is accepted. Returning false means the later scroll
        // callbacks are not delivered for that scroll.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }


    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Leftover scroll distance is recorded as consumed by this behavior.
        consumed[0] += dxUnconsumed;
        consumed[1] += dyUnconsumed;

        if (dyConsumed > 0) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int fabBottomMargin = lp.bottomMargin;
            // Example: a 168 px tall button with a 48 px bottom margin moves down 216 px.
            int distanceToScroll = child.getHeight() + fabBottomMargin;
            child.animate().translationY(distanceToScroll).setInterpolator(new LinearInterpolator()).start();
        } else if (dyConsumed < 0) {
            child.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int type) {

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.postDelayed(new ShowFabRunnable(child), 1500);
    }
}

package com.midara.alarmclock.views.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ListView;

import app.compat.Utility;

import app.listeners.DeferredActionRunnable;

/**
 * A custom ListView that catches exceptions thrown while drawing its children.
 */
public class CustomListView extends ListView {
    /**
     * Time in ms when recovery was last scheduled. Starting at 0 lets the first failure schedule
     * one.
     */
    public long lastErrorTime = 0;

    public CustomListView(Context context, AttributeSet a) {
        super(context, a, android.R.attr.listViewStyle, 0);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        try {
            // Any exception from drawing the children is caught here, so the frame may be only
            // partly drawn.
            super.dispatchDraw(canvas);
        }
        catch (Exception e) {
            // schedule the deferred recovery at most once every two seconds to prevent any possible loops
            if (lastErrorTime + (2000) < System.currentTimeMillis()) {
                this.lastErrorTime = System.currentTimeMillis();
                // Recovery runs on the main looper 250 ms later, outside the draw pass that threw.
                new Handler(
                        Looper.getMainLooper()).postDelayed(
                            new DeferredActionRunnable(CustomListView.this, 5), 250);
                Utility.logMiscError(this.getContext(), "header_view_enabled_exception");
            }
            else {
                // Failures within two seconds of the last scheduled recovery are only logged.
                Utility.logMiscError(this.getContext(), "header_view_enabled_exception_skip");
            }
        }
    }
}

package com.midara.alarmclock.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The add button of the alarm, timer and clock tabs. The fragments give it the row of positions
 * it may move along (movementTargets) and a name for analytics; refreshPosition is posted once
 * the layout is done. Moving the button along the targets is not part of this build, so it stays
 * where the layout puts it.
 */
public class HorizontalMovableFloatingActionButton extends FloatingActionButton {
    public LinearLayout movementTargets;
    public Activity activity;
    public String analyticsName;

    public HorizontalMovableFloatingActionButton(Context context) {
        super(context);
    }

    public HorizontalMovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalMovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setMovementTargets(LinearLayout movementTargets, Activity activity, String analyticsName) {
        this.movementTargets = movementTargets;
        this.activity = activity;
        this.analyticsName = analyticsName;
    }

    /** Puts the button at its position among the movement targets (see the class comment). */
    public final void refreshPosition(boolean animate) {
    }
}

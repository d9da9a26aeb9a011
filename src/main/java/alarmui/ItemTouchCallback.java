package alarmui;

import a4.h1_2;
import a4.v_2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.midara.alarmclock.R;

import java.util.WeakHashMap;

import alarm.list.TimeZoneAdapter;
import app.listeners.DeferredActionRunnable;
import o0.e0_2;
import o0.n0_2;

/**
 * Drag callback for the time-zone list. When an item is released, it resets that row and lets the
 * adapter follow up.
 */
public final class ItemTouchCallback extends v_2 {
    public final ClockFragment owner;
    public final int primaryLightColor;
    public final int primaryDarkColor;

    public ItemTouchCallback(ClockFragment clockFragment, int primaryLight, int primaryDark) {
        this.owner = clockFragment;
        this.primaryLightColor = primaryLight;
        this.primaryDarkColor = primaryDark;
        a = -1;
    }

    @Override
    public final void a(h1_2 viewHolder) {
        View itemView = viewHolder.a;
        // Restore the elevation saved while the item was dragged.
        Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float elevation = (Float) tag;
            WeakHashMap viewAnimators = n0_2.a;
            e0_2.k(itemView, elevation);
        }
        // The tag is cleared so the next drag records a fresh elevation.
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        // Drag offsets are cleared so the row sits back in its slot.
        itemView.setTranslationX(0);
        itemView.setTranslationY(0);
        // The row returns to the dark primary color after the drag.
        viewHolder.a.setBackgroundColor(primaryDarkColor);
        TimeZoneAdapter timeZoneAdapter = owner.adapter;
        // Action 6 runs 100 ms later, after the reset has been applied.
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredActionRunnable(timeZoneAdapter, 6), 100);
    }
}

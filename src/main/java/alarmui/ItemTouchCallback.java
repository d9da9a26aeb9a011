/*
 * Handles dragging in ClockFragment's time zone list: rows move only vertically, a dragged row
 * takes the light color, and each move reorders the adapter items and saves the new order of ids
 * and names. When a drag ends, a() puts the row back to rest and posts a deferred adapter action.
 */
package alarmui;

import app.rows.ViewHolderInfo;
import a4.v_2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.midara.alarmclock.R;

import java.util.WeakHashMap;

import alarm.list.TimeZoneAdapter;
import app.listeners.DeferredActionRunnable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import app.compat.Utility;
import app.listeners.TimeZoneItem;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * Clears what the drag left on the row: the elevation saved in the view tag is restored when
     * present, the tag is emptied and both offsets are zeroed.
     */
    @Override
    public final void a(ViewHolderInfo viewHolder) {
        View itemView = viewHolder.a;
        // Restore the elevation saved while the item was dragged.
        Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float elevation = (Float) tag;
            ViewCompat.setElevation(itemView, elevation);
        }
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        itemView.setTranslationX(0);
        itemView.setTranslationY(0);
        // The row returns to the dark color of released rows, and DeferredActionRunnable action 6
        // runs on the adapter 100 ms later.
        viewHolder.a.setBackgroundColor(primaryDarkColor);
        TimeZoneAdapter timeZoneAdapter = owner.adapter;
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredActionRunnable(timeZoneAdapter, 6), 100);
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows are dragged up and down. Swiping is off; rows are deleted with their button.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The dragged row takes the light primary color until a() resets it.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setBackgroundColor(primaryLightColor);
        }
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The zone moves in the list, and the new order of ids and names is stored at once.
        TimeZoneAdapter timeZoneAdapter = owner.adapter;
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Example: items [A, B, C] moving from 0 to 2 become [B, C] after the remove and [B, C, A]
        // after the add.
        timeZoneAdapter.items.add(to, timeZoneAdapter.items.remove(from));
        // Ids and names are saved as two lists in the same order, so index i of each describes the
        // same zone; both writes are needed to keep them aligned.
        List<String> timeZoneIds = new ArrayList<>();
        List<String> timeZoneNames = new ArrayList<>();
        for (TimeZoneItem timeZoneItem : (List<TimeZoneItem>) timeZoneAdapter.items) {
            timeZoneIds.add(timeZoneItem.id);
            timeZoneNames.add(timeZoneItem.displayName);
        }
        Utility.setTimeZoneIds(timeZoneAdapter.context, timeZoneIds.toArray(new String[0]));
        Utility.setTimeZoneNames(timeZoneAdapter.context, timeZoneNames.toArray(new String[0]));
        timeZoneAdapter.notifyItemMoved(from, to);
        // Returning true tells ItemTouchHelper the move was applied.
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}

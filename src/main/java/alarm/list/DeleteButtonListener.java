/*
 * Deletes one time-zone row when its delete button is clicked. It rebuilds the id and display-name
 * lists from the adapter's items, drops the entry at the position captured when the row was bound,
 * and saves both lists through Utility. It then detaches the click listener, slides the row out,
 * and posts a TaskRunnable that runs once the animation's duration has passed. Finally it logs an
 * analytics event. Any exception is caught and logged, not thrown.
 */
package alarm.list;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.midara.alarmclock.R;

import app.alarm.ui.ErrorLogger;

import app.compat.Utility;

import app.events.TaskRunnable;

import app.listeners.TimeZoneItem;

import java.util.ArrayList;
import java.util.List;

/**
 * OnClickListener for delete image button on layout.
 */
public final class DeleteButtonListener implements View.OnClickListener {
    /**
     * Appended to "delete_item" for the analytics event, so a suffix of "_london" gives
     * "delete_item_london"; an empty suffix gives plain "delete_item".
     */
    public final String eventSuffix;

    /**
     * Index into adapter.items, taken when the row was bound and used unchanged when the click
     * arrives.
     */
    public final int position;

    public final TimeZoneRowHolder holder;

    public final TimeZoneAdapter adapter;

    public DeleteButtonListener(TimeZoneAdapter adapter, int position, TimeZoneRowHolder holder, String eventSuffix) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.eventSuffix = eventSuffix;
    }

    @Override
    public void onClick(View v) {
        try {
            // Get the existing lists, remove row, and set lists.
            List<String> timeZoneIds = new ArrayList<>();

            // Both lists are built from the same items in the same order, so removing the same
            // index drops the matching id and name.
            for (TimeZoneItem timeZoneItem : (List<TimeZoneItem>) adapter.items)
                timeZoneIds.add(timeZoneItem.id);

            // This removes by index; an index outside the list throws IndexOutOfBoundsException,
            // which the catch below handles.
            timeZoneIds.remove(position);

            List<String> timeZoneNames = new ArrayList<>();

            for (TimeZoneItem timeZoneItem : (List<TimeZoneItem>) adapter.items)
                timeZoneNames.add(timeZoneItem.displayName);

            timeZoneNames.remove(position);

            // Ids and names are stored as two separate arrays, and both come from lists reduced at
            // the same index.
            Utility.setTimeZoneIds(adapter.context, timeZoneIds.toArray(new String[0]));
            Utility.setTimeZoneNames(adapter.context, timeZoneNames.toArray(new String[0]));

            // Remove the click listener.
            holder.deleteButton.setOnClickListener(null);

            // Do animation on the current row.
            View viewToAnimate = holder.itemView;
            // The Handler delay below equals this animation's duration, so the follow-up task
            // starts only after the slide-out has played.
            Animation animation = AnimationUtils.loadAnimation(adapter.context,
                    R.anim.custom_slide_out_right);

            // Start the animation immediately.
            viewToAnimate.startAnimation(animation);

            // Run the follow-up task once the animation has finished.
            new Handler().postDelayed(new TaskRunnable(adapter, animation,
                    25), animation.getDuration());

            // Log analytic event.
            Bundle delParams = new Bundle();
            delParams.putString("item_name", "delete_item" + eventSuffix);

            Utility.logAnalyticsEvent(adapter.context, "timezone", delParams);
        } catch (Exception exception) {
            // An exception thrown after the two save calls leaves the stored lists already
            // shortened.
            ErrorLogger.logError(exception,
                    new StringBuilder("deleteButton() - error trying to delete row: "),
                    "TimeZoneRowAdapter");

            Utility.logMiscError(adapter.context, "timezone_delete_error");
        }
    }
}

package alarm.list;

import app.text.StringUtils;

import app.rows.RowAdapter;
import app.rows.ViewHolderInfo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.midara.alarmclock.R;

import app.listeners.TimeZoneItem;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Adapter for time zone rows.
 */
public final class TimeZoneAdapter extends RowAdapter {

    /**
     * App Context to use.
     */
    public Context context;

    /**
     * Time zone items.
     */
    public List items;
    
    /**
     * Parameter to pass into TextClock.
     */
    public String format12Hour;

    /**
     * Parameter to pass into TextClock.
     */
    public String format24Hour;

    /**
     * Parameter to pass into TextClock.
     */
    public String dateFormat;

    /**
     * Parameter to pass into TextClock.
     */
    public Typeface typeface;

    @Override
    public int getItemCount() {
        // items must be set before the list asks for a count.
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolderInfo viewHolder, final int position) {
        // Create reusable timezoneItem holder for recycling.
        TimeZoneRowHolder timeZoneRowHolder = (TimeZoneRowHolder) viewHolder;

        // Set the TextView.
        timeZoneRowHolder.locationName.setText(((TimeZoneItem) items.get(position)).displayName);

        // Set the offset.
        String offsetPrepender;
        long timeZoneDelta = ((TimeZoneItem) items.get(position)).offset;
        // TimeZone.getOffset(long) gives the device zone's offset, including DST, at offsetInstant,
        // the instant at which the item's own offset was read.
        long localeDelta = TimeZone.getDefault().getOffset(((TimeZoneItem) items.get(position)).offsetInstant);
        // This is the difference in milliseconds. An item at 3,600,000 with a local offset of
        // -18,000,000 gives 21,600,000, shown as "+06:00".
        long offsetDelta = timeZoneDelta - localeDelta;

        // A zero difference shows as "+00:00".
        if (offsetDelta >= 0) {
            offsetPrepender = "+";
        } else {
            offsetPrepender = "-";
        }

        // Hours come from the absolute value, and minutes are the remainder 0–59. 19,800,000 ms is
        // 330 minutes, giving "05:30". Seconds are truncated. Locale.US keeps ASCII digits.
        String absOffsetDelta = String.format(Locale.US, "%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(Math.abs(offsetDelta)),
                Math.abs(TimeUnit.MILLISECONDS.toMinutes(Math.abs(offsetDelta)) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                .toHours(Math.abs(offsetDelta)))));

        String offsetValue = StringUtils.concat(offsetPrepender, absOffsetDelta);
        timeZoneRowHolder.offset.setText(offsetValue);

        // Holders are recycled, so formats, zone and typeface are reset on every bind.
        timeZoneRowHolder.timezoneClock.setFormat12Hour(format12Hour);
        timeZoneRowHolder.timezoneClock.setFormat24Hour(format24Hour);
        timeZoneRowHolder.timezoneClock.setTimeZone(((TimeZoneItem) items.get(position)).id);
        timeZoneRowHolder.timezoneClock.setTypeface(typeface);
        timeZoneRowHolder.dateClock.setFormat12Hour(dateFormat);
        timeZoneRowHolder.dateClock.setFormat24Hour(dateFormat);
        timeZoneRowHolder.dateClock.setTimeZone(((TimeZoneItem) items.get(position)).id);
        timeZoneRowHolder.dateClock.setTypeface(typeface);

        // Pick the analytics suffix for known time zones.
        String tzId = ((TimeZoneItem) items.get(position)).id;
        // Only these three ids get a suffix, and all other zones log with an empty one.
        String eventSuffix = "";

        if ("America/New_York".equals(tzId)) {
            eventSuffix = "_new_york";
        }

        if ("Europe/London".equals(tzId)) {
            eventSuffix = "_london";
        }

        if ("Asia/Hong_Kong".equals(tzId)) {
            eventSuffix = "_hong_kong";
        }

        // Set listener to click listener.
        DeleteButtonListener deleteButtonListener = new DeleteButtonListener(this, position,
                timeZoneRowHolder, eventSuffix);
        // A new listener carrying the current position replaces any left on a recycled holder.
        // This also restores the listener a click cleared.
        timeZoneRowHolder.deleteButton.setOnClickListener(deleteButtonListener);
    }

    @Override
    public ViewHolderInfo onCreateViewHolder(RecyclerView viewGroup) {
        // attachToRoot is false because the RecyclerView adds the row itself. Passing the parent
        // still gives proper layout params.
        View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_timezone_row,
                viewGroup, false);

        TimeZoneRowHolder holder = new TimeZoneRowHolder(row);

        // Set the TextView for location name.
        holder.locationName = row.findViewById(R.id.textViewLocationName);

        // Set the TextView for offset.
        holder.offset = row.findViewById(R.id.textViewOffset);

        // Set the TextClock for date.
        holder.dateClock = row.findViewById(R.id.textClockDate);

        // Set the TextClock for time.
        holder.timezoneClock = row.findViewById(R.id.textClockTimezone);

        // Set delete button.
        holder.deleteButton = row.findViewById(R.id.buttonDelete);

        return holder;
    }
}

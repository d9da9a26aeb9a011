package alarm.list;

import app.rows.ViewHolderInfo;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextClock;
import android.widget.TextView;

/**
 * View holder for timezone_row layout.
 */
public final class TimeZoneRowHolder extends ViewHolderInfo {
    /**
     * TextView for location name.
     */
    public TextView locationName;

    /**
     * TextView for time offset.
     */
    public TextView offset;

    /**
     * TextClock for date.
     */
    public TextClock dateClock;

    /**
     * TextClock for timezone clock time.
     */
    public TextClock timezoneClock;

    /**
     * ImageButton to delete row.
     */
    public ImageButton deleteButton;

    /**
     * Create a TimeZoneRowHolder object.
     *
     * @param row The row for this holder.
     */
    public TimeZoneRowHolder(View row) {
        // The view fields stay null here. TimeZoneAdapter.onCreateViewHolder assigns them right
        // after construction.
        super(row);
    }
}

package alarm.list;

import android.widget.TextView;

/**
 * View holder for the stopwatch lap row layout.
 */
public final class LapRowHolder {
    /**
     * TextView for the lap number.
     */
    public TextView countView;

    /**
     * TextView for the lap time.
     */
    public TextView lapTimeView;

    /**
     * TextView for the total time.
     */
    public TextView totalTimeView;
}

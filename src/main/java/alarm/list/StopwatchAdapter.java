package alarm.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midara.alarmclock.R;

import app.alarm.StopwatchManager;

/**
 * Array adapter for stopwatch lap times.
 */
public final class StopwatchAdapter extends ArrayAdapter {

    /**
     * Create LayoutInflater member.
     */
    public LayoutInflater inflater;

    /**
     * StopwatchManager reference.
     */
    public StopwatchManager stopwatch;

    /**
     * Array that holds lap times.
     */
    public Object[] laps;

    /**
     * Optional text size input for lap texts.
     */
    public Float textSize;

    /**
     * Constructor for StopwatchAdapter class.
     *
     * @param context The app context.
     * @param textViewResourceId The resource ID for a layout file containing a TextView to use
     *        when instantiating views.
     * @param objects The objects to represent in the ListView.
     */
    public StopwatchAdapter(Context context, int textViewResourceId, Object[] objects) {
        // The constructor sets none of inflater, stopwatch or laps. These must be assigned, and
        // laps filled through notifyDataSetChanged, before the list asks for a count or a view.
        super(context, textViewResourceId, objects);
    }

    @Override
    public int getCount() {
        return laps.length;
    }

    @Override
    public Object getItem(int position) {
        return laps[position];
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Reusing the row is fine because the background and all three texts are set on every
        // call.
        if (row == null) {
            row = inflater.inflate(R.layout.adapter_stopwatch_laptime_row, parent, false);
        }

        LinearLayout linearLayout = row.findViewById(R.id.stopwatchRowAdapterLinearLayout);

        // Alternating dark and light colors.
        if ((position % 2) != 0) {
            // Odd positions get a translucent white overlay, so rows alternate starting with a
            // transparent row 0.
            linearLayout.setBackgroundColor(Color.parseColor("#1AFFFFFF")); // Light
        } else {
            linearLayout.setBackgroundColor(Color.TRANSPARENT); // Dark
        }

        // Create reusable holder for recycling.
        LapRowHolder holder = new LapRowHolder();

        // Get the count text view.
        holder.countView = row.findViewById(R.id.stopwatchAdapterCount);

        // Get the lap time text view.
        holder.lapTimeView = row.findViewById(R.id.stopwatchAdapterLapTime);

        // Get the total time text view.
        holder.totalTimeView = row.findViewById(R.id.stopwatchAdapterTotalTime);

        // Format count row.
        String countAsString;
        if (position == 0) {
            // Laps are shown newest first, so the count counts down. With 3 laps, positions 0, 1,
            // 2 show "3:", "2:", "1:". The leading newline on row 0 lines up with the header lines
            // in the other columns.
            countAsString = ("\n") + (laps.length - position) + ":";
        } else {
            countAsString = (laps.length - position) + ":";
        }

        ((TextView) holder.countView).setText(countAsString);

        // Lap split handling.
        long currentElapsed = (long) laps[position];
        // Laps hold cumulative totals, newest first, and a split is this total minus the next
        // older one. For {90000, 50000, 20000} the splits are 40000, 30000 and 20000. The last row
        // is the first lap, so it is its own split.
        if (position != (laps.length - 1)) {
            long nextElapsed = (long) laps[position + 1];
            currentElapsed -= nextElapsed;
        }

        // Format lap row.
        String currentElapsedAsString;
        if (position == 0) {
            // Only row 0 carries the header. The text after its newline starts with the same
            // padding as the other rows, so values align.
            currentElapsedAsString = getContext().getString(R.string.stopwatch_lap_time_header) +
                    "\n ";
        } else {
            currentElapsedAsString = " ";
        }

        currentElapsedAsString += StopwatchManager.formatElapsed(currentElapsed, true,
                true);

        ((TextView) holder.lapTimeView)
                .setText(currentElapsedAsString);

        // Format total row.
        String totalElapsedAsString;
        if (position == 0) {
            totalElapsedAsString = getContext()
                    .getString(R.string.stopwatch_lap_total_time_header) + "\n  ";
        } else {
            totalElapsedAsString = "  ";
        }

        // The total column shows the cumulative value without subtraction.
        totalElapsedAsString += StopwatchManager.formatElapsed((long) laps[position],
                true, true);

        ((TextView) holder.totalTimeView)
                .setText(totalElapsedAsString);

        // Optional text size.
        if (textSize != null) {
            ((TextView) holder.countView)
                    .setTextSize(textSize);
            ((TextView) holder.lapTimeView)
                    .setTextSize(textSize);
            ((TextView) holder.totalTimeView)
                    .setTextSize(textSize);
        }

        row.setTag(holder);

        return row;
    }

    @Override
    public void notifyDataSetChanged() {
        // laps is refreshed before super notifies, so the redrawn views read the new array.
        laps = stopwatch.getLapTimes();
        super.notifyDataSetChanged();
    }
}

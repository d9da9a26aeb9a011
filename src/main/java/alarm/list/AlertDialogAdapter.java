package alarm.list;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.midara.alarmclock.R;

import app.dialog.AlertDialogRowHolder;

import java.util.Arrays;
import java.util.List;

import app.logging.Logger2;

/**
 * Adapter for an AlertDialog list in which some items are shown disabled.
 */
public final class AlertDialogAdapter extends ArrayAdapter {

    /**
     * String array representing items to be displayed in dialog.
     */
    public final String[] items;

    /**
     * List containing list of items to disable.
     */
    public final List disabledItems;

    /**
     * Inflater for the row layout.
     */
    public final LayoutInflater inflater;

    /**
     * Constructor for AlertDialogAdapter object.
     *
     * @param context The context.
     * @param items The items to populate from.
     * @param itemsDisabled The items that need to be disabled.
     */
    public AlertDialogAdapter(Context context, String[] items, String[] itemsDisabled) {
        // The adapter's own getCount and getItem read the items field, so the array passed to
        // super only matters to inherited ArrayAdapter methods.
        super(context, R.layout.adapter_alert_dialog, items);

        this.items = items;
        // A null itemsDisabled throws here. An empty array leaves every row enabled.
        disabledItems = Arrays.asList(itemsDisabled);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, so disabled rows cannot be
        // selected.
        return false;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public boolean isEnabled(int position) {
        String choice = items[position];

        // Items are matched by string equality, so every row whose text equals a disabled string
        // is disabled.
        return !disabledItems.contains(choice);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // A fresh row is inflated on every call. The strike-through flag and hidden spacer are
        // only ever set, never cleared, so a reused row would carry them to other positions.
        row = inflater.inflate(R.layout.adapter_alert_dialog, parent, false);

        AlertDialogRowHolder holder = new AlertDialogRowHolder();

        // Set text View.
        holder.textView = row.findViewById(R.id.textViewAlertDialog);
        ((TextView) holder.textView).setText(items[position]);

        // Format list based on enabled/disabled.
        if (isEnabled(position)) {
            ((TextView) holder.textView).setTextColor(Logger2.resolveColor(getContext(),
                    android.R.attr.textColorPrimary));
        } else {
            ((TextView) holder.textView).setTextColor(
                    Logger2.resolveColor(getContext(), R.attr.colorTextInactive));
            // Disabled items have a strike-through through them.
            ((TextView) holder.textView)
                    .setPaintFlags(((TextView) holder.textView).getPaintFlags() |
                            Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Hide the spacer on the last row.
        if ((position + 1) == items.length) {
            // Only the last row looks up its spacer. With 3 items, that is position 2.
            holder.spacer = row.findViewById(R.id.spacerAlertDialog);
            ((View) holder.spacer).setVisibility(View.GONE);
        }

        // Set the tag.
        row.setTag(holder);

        return row;
    }
}

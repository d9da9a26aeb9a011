package alarm.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.midara.alarmclock.R;

import java.util.List;

import alarmclock.popup.ClickDispatcher;
import app.listeners.TimeZoneItem;

/**
 * Rows of AddTimeZoneActivity's list: a zone's place, country and GMT offset. A click opens the
 * label dialog (ClickDispatcher 5) for that zone.
 */
public final class TimeZonePickAdapter extends ArrayAdapter {

    public TimeZonePickAdapter(Context activity, List items) {
        super(activity, R.layout.adapter_time_zone_pick_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.adapter_time_zone_pick_row, parent, false);
        TimeZoneItem item = (TimeZoneItem) getItem(position);
        ((TextView) row.findViewById(R.id.textViewTimeZoneName)).setText(item.displayName);
        ((TextView) row.findViewById(R.id.textViewTimeZoneCountry)).setText(item.country);
        ((TextView) row.findViewById(R.id.textViewTimeZoneOffset)).setText(item.formatOffset());
        // The activity is the dialog's target; a recycled row gets the listener of its new zone.
        row.setOnClickListener(new ClickDispatcher(5, getContext(), item));
        return row;
    }
}

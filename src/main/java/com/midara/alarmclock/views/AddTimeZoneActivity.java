package com.midara.alarmclock.views;

import android.os.Bundle;
import android.widget.ListView;

import com.midara.alarmclock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

import alarm.list.TimeZonePickAdapter;
import app.listeners.ThemedBaseActivity;
import app.listeners.TimeZoneItem;

/**
 * The time zone picker opened from the clock tab: it lists the zones of timezone_values (with the
 * country of timezone_country_values at the same index) by offset, then name. Clicking one opens
 * the label dialog (ClickDispatcher 5); naming the zone (DialogClickListener kind 2) stores it and
 * finishes the screen.
 */
public class AddTimeZoneActivity extends ThemedBaseActivity {
    public ListView timeZoneList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeAndLayout(R.layout.activity_add_time_zone, R.id.toolbarAddTimeZone, false);
        String[] ids = getResources().getStringArray(R.array.timezone_values);
        String[] countries = getResources().getStringArray(R.array.timezone_country_values);
        long now = System.currentTimeMillis();
        ArrayList items = new ArrayList();
        for (int i = 0; i < ids.length; i++) {
            // The place is the id's last part: "America/Port_of_Spain" is "Port of Spain".
            String place = ids[i].substring(ids[i].lastIndexOf('/') + 1).replace('_', ' ');
            items.add(new TimeZoneItem(TimeZone.getTimeZone(ids[i]).getOffset(now), now, ids[i], place,
                    new Locale("", countries[i]).getDisplayCountry()));
        }
        Collections.sort(items);
        timeZoneList = findViewById(R.id.listViewTimeZones);
        timeZoneList.setAdapter(new TimeZonePickAdapter(this, items));
    }
}

/*
 * Builds one grid cell per date for a single month page of a calendar, inflating the day layout
 * named by the properties and filling in its icon and label. isDateEnabled decides whether a date
 * falls in this page's month and within the D to E bounds. getView combines that check with the
 * selection list L held on the pager adapter's properties to choose between selected styling and
 * several dimmed colours. Selections toggled through CalendarPagerAdapter change that same L, so
 * they appear here when cells are next drawn.
 */
package app.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midara.alarmclock.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import app.support.g_2;

import vc.h_2;

import w5.b_2;
import w5.c_2;

import yd.k_2;

public final class CalendarDayAdapter extends ArrayAdapter {
    public final CalendarPagerAdapter pagerAdapter;
    public final int month;
    public final b_2 properties;

    public CalendarDayAdapter(Context context, CalendarPagerAdapter pagerAdapter, b_2 properties, ArrayList datesList, int month) {
        super(context, properties.g, datesList);
        h_2.m(context, "context");
        h_2.m(properties, "calendarProperties");
        this.pagerAdapter = pagerAdapter;
        this.properties = properties;
        // A negative month wraps to 11, so -1 becomes December in Calendar numbering.
        this.month = month < 0 ? 11 : month;
    }

    /**
     * Enabled means the same month as this page and neither before D nor after E, so both bounds
     * are inclusive; either bound is skipped when null.
     */
    public final boolean isDateEnabled(GregorianCalendar calendar) {
        b_2 props = this.properties;
        return calendar.get(Calendar.MONTH) == this.month && (props.D == null || !calendar.before(props.D)) && (props.E == null || !calendar.after(props.E));
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        h_2.m(parent, "parent");
        b_2 props = this.properties;
        // Reuses the recycled view when one is given; otherwise it inflates props.g without
        // attaching it to the parent, as adapter views expect.
        View dayView = view == null ? LayoutInflater.from(getContext()).inflate(props.g, parent, false) : view;
        GregorianCalendar calendar = new GregorianCalendar();
        Object item = getItem(position);
        calendar.setTime((Date) item);
        ImageView dayIcon = (ImageView) dayView.findViewById(R.id.dayIcon);
        if (dayIcon != null) {
            // Finds the first event whose date matches this cell by h_2.d, and dims the icon to
            // 0.12 alpha only for a matching event on a disabled or J-listed date.
            if (props.v) {
                Iterator it = props.I.iterator();
                Object eventDay;
                while (true) {
                    if (it.hasNext()) {
                        Object next = it.next();
                        if (h_2.d(((r5.a_2) next).a, calendar)) {
                            eventDay = next;
                            break;
                        }
                    } else {
                        eventDay = null;
                        break;
                    }
                }
                r5.a_2 matchingEvent = (r5.a_2) eventDay;
                if (matchingEvent != null && (!isDateEnabled(calendar) || props.J.contains(calendar))) {
                    dayIcon.setAlpha(0.12f);
                }
                Iterator it2 = props.H.iterator();
                Object entry;
                while (true) {
                    if (!it2.hasNext()) {
                        entry = null;
                        break;
                    }
                    Object next2 = it2.next();
                    ((g_2) next2).getClass();
                    if (h_2.d(null, calendar)) {
                        entry = next2;
                        break;
                    }
                }
                g_2 matchedEntry = (g_2) entry;
            } else {
                // The icon takes no space when props.v is off.
                dayIcon.setVisibility(View.GONE);
            }
        }
        TextView dayLabel = (TextView) dayView.findViewById(R.id.dayLabel);
        // A layout without dayLabel throws the shared t5.a_2.a exception.
        if (dayLabel == null) {
            throw t5.a_2.a;
        }
        // Dates outside the page's month or bounds get the branches below only when props.A is
        // set; otherwise they take colour q in the final else.
        if (isDateEnabled(calendar) || props.A) {
            int calendarType = props.b;
            CalendarPagerAdapter calendarPagerAdapter = this.pagerAdapter;
            Object obj = null;
            // Selected styling needs a non-zero calendar type, membership in the pager's L list
            // (probed with a fresh c_2 built from the date), and either props.A or a date in this
            // month.
            if (calendarType != 0 && calendarPagerAdapter.properties.L.contains(new c_2(null, calendar)) && (props.A || calendar.get(Calendar.MONTH) == this.month)) {
                Iterator it3 = calendarPagerAdapter.properties.L.iterator();
                while (true) {
                    if (!it3.hasNext()) {
                        break;
                    }
                    Object next3 = it3.next();
                    if (h_2.d(((c_2) next3).a, calendar)) {
                        obj = next3;
                        break;
                    }
                }
                c_2 selectedDay = (c_2) obj;
                if (selectedDay != null) {
                    // Records this cell's label on the matched selection entry before styling it.
                    selectedDay.b = dayLabel;
                }
                da.b_2.E(dayLabel, props, calendar);
            } else {
                // An out-of-range date shown because of props.A takes colour q, or
                // nextMonthDayColor when q is 0; a selected one gets no colour here.
                if (!isDateEnabled(calendar) && props.A) {
                    if (!calendarPagerAdapter.properties.L.contains(new c_2(null, calendar))) {
                        Context context = props.a;
                        int color = props.q;
                        if (color == 0) {
                            color = da.b_2.x(context, R.color.nextMonthDayColor);
                        }
                        da.b_2.D(dayLabel, color, 0, 6);
                    }
                } else if (props.J.contains(calendar)) {
                    Context context2 = props.a;
                    int disabledColor = props.i;
                    if (disabledColor == 0) {
                        disabledColor = da.b_2.x(context2, R.color.nextMonthDayColor);
                    }
                    da.b_2.D(dayLabel, disabledColor, 0, 6);
                } else {
                    // The remaining enabled dates are passed to k_2.f0 and then styled by
                    // da.b_2.C.
                    k_2.f0(calendar, props);
                    da.b_2.C(dayLabel, props, calendar);
                }
            }
        } else {
            Context context3 = props.a;
            int otherMonthColor = props.q;
            if (otherMonthColor == 0) {
                otherMonthColor = da.b_2.x(context3, R.color.nextMonthDayColor);
            }
            da.b_2.D(dayLabel, otherMonthColor, 0, 6);
        }
        dayLabel.setTypeface(props.s);
        // The label shows the day of the month, 1 to 31.
        dayLabel.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        return dayView;
    }
}

/*
 * A pager adapter that keeps the calendar's context and properties, removes a grid page from its
 * container, and flips a day's membership in the properties' L selection list.
 */
package app.calendar.view;

import android.content.Context;
import android.view.ViewGroup;

import com.applandeo.materialcalendarview.extensions.CalendarGridView;

import vc.h_2;

import w5.b_2;
import w5.c_2;

public final class CalendarPagerAdapter extends m4.a_2 {
    public CalendarGridView currentGrid;
    public int currentPosition;
    public final Context context;
    public final b_2 properties;

    public CalendarPagerAdapter(Context context, b_2 properties) {
        this.context = context;
        this.properties = properties;
    }

    @Override
    public final void a(ViewGroup container, CalendarGridView any) {
        h_2.m(container, "container");
        h_2.m(any, "any");
        container.removeView(any);
    }

    /**
     * Adds the day if absent and removes it if present, so two calls with an equal day leave L as
     * it was.
     */
    public final void toggleSelectedDate(c_2 day) {
        b_2 props = this.properties;
        if (!props.L.contains(day)) {
            props.L.add(day);
            props.getClass();
        } else {
            props.L.remove(day);
            props.getClass();
        }
    }
}

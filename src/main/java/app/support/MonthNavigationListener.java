/*
 * Click listener that moves a CalendarView's pager one page back or forward.
 */
package app.support;

import android.view.View;

import checks.Checks;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.extensions.CalendarViewPager;
import com.midara.alarmclock.R;

public final class MonthNavigationListener implements View.OnClickListener {
    /**
     * Fixed per listener, so each instance is tied to one direction.
     */
    public final int action;
    public final CalendarView calendarView;

    public MonthNavigationListener(CalendarView calendarView, int action) {
        this.action = action;
        this.calendarView = calendarView;
    }

    @Override
    public final void onClick(View view) {
        // 0 pages back one month, any other value pages forward one month
        switch (this.action) {
            case 0:
                int i = CalendarView.CLASSIC;
                // Throws before the pager is looked up if the view is null. The new item is the
                // current item minus one.
                Checks.checkParameterNotNull(this.calendarView, "this$0");
                ((CalendarViewPager) this.calendarView._$_findCachedViewById(R.id.calendarViewPager)).setCurrentItem(((CalendarViewPager) this.calendarView._$_findCachedViewById(R.id.calendarViewPager)).getCurrentItem() - 1);
                return;
            default:
                int i2 = CalendarView.CLASSIC;
                // Same check as the back branch. The new item is the current item plus one.
                Checks.checkParameterNotNull(this.calendarView, "this$0");
                ((CalendarViewPager) this.calendarView._$_findCachedViewById(R.id.calendarViewPager)).setCurrentItem(((CalendarViewPager) this.calendarView._$_findCachedViewById(R.id.calendarViewPager)).getCurrentItem() + 1);
                return;
        }
    }
}

/*
 * Moves the stats screen one month forward (mode 0) or back (any other mode). It writes the result
 * into the activity's selectedMonth and selectedYear, asks the activity to refresh, and reports
 * the direction as "next" or "previous".
 */
package app.listeners;

import android.view.View;

import com.midara.alarmclock.views.AlarmStatsActivity;

import java.util.Calendar;

public final class MonthNavListener implements View.OnClickListener {
    public final int mode;
    public final AlarmStatsTask holder;

    public MonthNavListener(AlarmStatsTask holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                Calendar nextMonth = Calendar.getInstance();
                // Day 15 is set first so that putting a 30-day month into a calendar that sits on
                // the 31st does not roll over into the month after.
                nextMonth.set(Calendar.DAY_OF_MONTH, 15);
                nextMonth.set(Calendar.MONTH, holder.activity.selectedMonth);
                nextMonth.set(Calendar.YEAR, holder.activity.selectedYear);
                // Calendar carries the year: December (month 11) plus one gives month 0 of the
                // following year.
                nextMonth.add(Calendar.MONTH, 1);
                holder.activity.selectedMonth = nextMonth.get(Calendar.MONTH);
                holder.activity.selectedYear = nextMonth.get(Calendar.YEAR);
                holder.activity.refreshStats();
                holder.activity.onMonthChanged("next");
                return;
            default:
                Calendar prevMonth = Calendar.getInstance();
                prevMonth.set(Calendar.DAY_OF_MONTH, 15);
                prevMonth.set(Calendar.MONTH, holder.activity.selectedMonth);
                prevMonth.set(Calendar.YEAR, holder.activity.selectedYear);
                // Going back from January (month 0) gives month 11 of the previous year.
                prevMonth.add(Calendar.MONTH, -1);
                holder.activity.selectedMonth = prevMonth.get(Calendar.MONTH);
                holder.activity.selectedYear = prevMonth.get(Calendar.YEAR);
                holder.activity.refreshStats();
                holder.activity.onMonthChanged("previous");
        }
    }
}

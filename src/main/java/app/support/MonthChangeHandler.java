/*
 * Page-change callback for a CalendarView. Given the new pager index, it computes that page's
 * month from firstPageDate and moves the pager one page if the month lies outside the minimum and
 * maximum. Otherwise it sets the month label and records the index in the view's c field. The
 * receiver passed to the MenuPopupItem constructor must be a CalendarView whose b property is set;
 * each read finding b null throws an uninitialized-property error. The result is always
 * DialogBuilder.INSTANCE.
 */
package app.support;

import android.content.Context;
import android.widget.TextView;

import checks.Checks;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.extensions.CalendarViewPager;
import com.midara.alarmclock.R.ViewIds;

import core.CalendarProperties;

import functions.MenuPopupItem;

import lambdas.UnaryFunction;

import modules.CalendarExtensions;

import java.util.Calendar;

import results.DialogBuilder;

public final class MonthChangeHandler extends MenuPopupItem implements UnaryFunction {
    public MonthChangeHandler(int arity, Object receiver, Class owner, String name, String signature) {
        super(arity, receiver, owner, name, signature);
    }

    @Override
    public final Object invoke(Object obj) {
        // obj must be a Number holding the new page index.
        int intValue = ((Number) obj).intValue();
        CalendarView calendarView = (CalendarView) this.receiver;
        CalendarProperties properties = calendarView.b;
        if (properties != null) {
            // The date is cloned so adding months leaves firstPageDate unchanged. Index 3 from a
            // January first page gives April.
            Calendar calendar = (Calendar) properties.firstPageDate.clone();
            calendar.add(Calendar.MONTH, intValue);
            CalendarProperties minProperties = calendarView.b;
            // For a month before the minimum, the pager moves forward one page. For example, with
            // a January first page and a March minimum, index 1 gives February and the pager is
            // sent to page 2. A month after the maximum moves it back one page instead.
            if (minProperties != null) {
                // Pages outside the minimum and maximum months are skipped back into range
                if (CalendarExtensions.isMonthAfter(minProperties.minimumDate, calendar)) {
                    ((CalendarViewPager) calendarView.a(ViewIds.calendarViewPager)).setCurrentItem(intValue + 1);
                } else {
                    CalendarProperties maxProperties = calendarView.b;
                    if (maxProperties != null) {
                        if (CalendarExtensions.isMonthAfter(calendar, maxProperties.maximumDate)) {
                            ((CalendarViewPager) calendarView.a(ViewIds.calendarViewPager)).setCurrentItem(intValue - 1);
                        } else {
                            TextView dateLabel = (TextView) calendarView.a(ViewIds.currentDateLabel);
                            Context context = calendarView.getContext();
                            Checks.checkExpressionNotNull(context, "context");
                            dateLabel.setText(CalendarExtensions.formatMonthYear(calendar, context));
                            // c holds the previously shown index. The greater and less branches
                            // only check that b is still set. c is then overwritten so the next
                            // call compares against this page.
                            int i = calendarView.c;
                            if (intValue > i) {
                                CalendarProperties nextProperties = calendarView.b;
                                if (nextProperties == null) {
                                    Checks.throwUninitializedProperty("calendarProperties");
                                    throw null;
                                }
                            } else if (intValue < i) {
                                CalendarProperties previousProperties = calendarView.b;
                                if (previousProperties == null) {
                                    Checks.throwUninitializedProperty("calendarProperties");
                                    throw null;
                                }
                            }
                            calendarView.c = intValue;
                        }
                    } else {
                        Checks.throwUninitializedProperty("calendarProperties");
                        throw null;
                    }
                }
                return DialogBuilder.INSTANCE;
            }
            Checks.throwUninitializedProperty("calendarProperties");
            throw null;
        } else {
            Checks.throwUninitializedProperty("calendarProperties");
            throw null;
        }
    }
}

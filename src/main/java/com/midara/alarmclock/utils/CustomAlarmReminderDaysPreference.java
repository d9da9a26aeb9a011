/*
 * Loads the stored reminder days into the days list once, when the preference is built, and draws
 * seven day buttons from that list each time the view is bound. Each button gets its own
 * DayToggleListener with its day number. The stored string is not read again on bind, so the
 * buttons show whatever days holds at that moment.
 */
package com.midara.alarmclock.utils;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.midara.alarmclock.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;

import app.alarm.SettingsManager;
import app.alarm.ui2.DayToggleListener;
import app.logging.Logger2;

/**
 * The weekdays (1 Sunday to 7) on which the alarm reminder notification may show. Each day button
 * toggles through DayToggleListener kind 0, which saves days comma-separated under
 * pref_general_AlarmReminderNotificationDays.
 */
public class CustomAlarmReminderDaysPreference extends Preference {
    /**
     * Weekday numbers 1 to 7 in Calendar style, in the order the stored string lists them.
     */
    public final ArrayList<Integer> days = new ArrayList<>();

    public CustomAlarmReminderDaysPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_custom_reminder_days);
        String stored = SettingsManager.getStringPref(context, "pref_general_AlarmReminderNotificationDays");
        if (stored != null) {
            // A stored "1, ,3,7" yields [1, 3, 7]: blank pieces are skipped, but a non-numeric
            // piece makes Integer.valueOf throw from the constructor.
            for (String day : stored.split(",")) {
                if (!day.trim().isEmpty()) {
                    days.add(Integer.valueOf(day.trim()));
                }
            }
        }
    }

    /** One button a weekday, white on the active background when the day is chosen. */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup buttons = view.findViewById(R.id.linearLayoutReminderDays);
        // getShortWeekdays leaves index 0 empty and puts Sunday at index 1, so names[day] lines up
        // with day 1 to 7.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int day = 1; day <= 7; day++) {
            // The layout must hold at least seven Buttons as its first children, Sunday first;
            // child day - 1 is given day.
            Button button = (Button) buttons.getChildAt(day - 1);
            button.setText(names[day]);
            // The int day is boxed to an Integer, so contains matches by value.
            boolean chosen = days.contains(day);
            button.setBackground(getContext().getDrawable(chosen ? R.drawable.button_round_active : R.drawable.button_round_inactive));
            button.setTextColor(chosen ? Color.WHITE : Logger2.getThemeColor(getContext(), R.attr.colorTextInactive));
            button.setOnClickListener(new DayToggleListener(this, button, day, 0));
        }
    }
}

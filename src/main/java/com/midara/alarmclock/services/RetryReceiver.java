package com.midara.alarmclock.services;

import alarm.listeners.AlarmReceiver2;

/**
 * Receives the retry broadcast that AlarmStore.activateSystemAlarm and
 * TimerManager.scheduleSystemTimer set 5 s ahead after a refused foreground start; AlarmReceiver2
 * does the work.
 */
public class RetryReceiver extends AlarmReceiver2 {
}

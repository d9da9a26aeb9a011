package com.midara.alarmclock.services;

import alarm.listeners.AlarmReceiver2;

/**
 * Receives the timer broadcast that TimerManager.scheduleSystemTimer sets with AlarmManager;
 * AlarmReceiver2 does the work.
 */
public class TimerReceiver extends AlarmReceiver2 {
}

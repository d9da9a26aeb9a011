package com.midara.alarmclock.services;

import alarm.listeners.AlarmReceiver2;

/**
 * Receives the alarm broadcast that AlarmStore.activateSystemAlarm sets with AlarmManager;
 * AlarmReceiver2 does the work.
 */
public class AlarmReceiver extends AlarmReceiver2 {
}

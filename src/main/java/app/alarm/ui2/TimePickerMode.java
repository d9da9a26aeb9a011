/*
 * Selects whether the time picker dialog edits hour or minute digits.
 */
package app.alarm.ui2;

public enum TimePickerMode {
    HOUR, MINUTE
}

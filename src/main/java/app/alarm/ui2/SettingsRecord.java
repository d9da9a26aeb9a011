/*
 * Plain holder of a title, subtitle, start hour and minute, and start and end times.
 */
package app.alarm.ui2;

public final class SettingsRecord {
	public String title;
	
	public String subtitle;
	
	public int startHour;
	
	public int startMinute;

	public long startTime;
	
	public long endTime;
}

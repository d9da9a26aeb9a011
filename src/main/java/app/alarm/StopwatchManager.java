package app.alarm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import app.logging.Logger2;

/**
 * Encapsulates all stopwatch functionality and storage
 * 
 */
public final class StopwatchManager {

	public long elapsedTime;
	public long startTime;
	public long millisUsedPaused;
	public int stopwatchState;
	public int showNotifications;
	/**
	 * These static fields are overwritten on every formatElapsed call and hold the parts of the
	 * last time formatted.
	 */
	public static int hours;
	public static int minutes;
	public static int seconds;
	public static int millis;
	public static String formattedTime;
	public HashSet lapTimes;
	public static StopwatchManager instance = null;
	public SharedPreferences preferences;
	
    /**
     * For example, 3,723,456 ms splits into 1 h, 2 min, 3 s and 456 ms. It gives "1:02:03.45" with
     * laps and "1:02:03" without. Under an hour, 65,000 ms gives "01:05.00", or "01:05" or "1:05"
     * depending on doubleDigitMinuteOption.
     */
    public static String formatElapsed(long elapsedTime, boolean includeLaps, boolean doubleDigitMinuteOption) {
    	// Convert milliseconds to hours, minutes, seconds, and milliseconds
   		hours = (int) TimeUnit.MILLISECONDS.toHours(elapsedTime);
		minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(elapsedTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(elapsedTime)));
		seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(elapsedTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedTime)));
	    millis = (int) (elapsedTime - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(elapsedTime)));
	    
	    // Format time display
	    if (hours > 0) {
	    	// The lap format shows hundredths. Integer division already truncates millis/10, so
	    	// 456 ms shows as 45.
	    	formattedTime = includeLaps ? 
	    			String.format(Locale.US, "%d:%02d:%02d.%02d", hours, minutes, seconds, (int) Math.floor(millis/10)) 
			    	: String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds); 
	    } else {
	    	formattedTime = includeLaps ? 
	    			String.format(Locale.US, "%02d:%02d.%02d", minutes, seconds, (int) Math.floor(millis/10)) 
			    	: String.format(Locale.US, doubleDigitMinuteOption ? "%02d:%02d" : "%d:%02d", minutes, seconds);
	    } 
	    
	    return formattedTime;
    }    
    
	public static StopwatchManager getInstance(Context context) {
		// This check is not synchronized. The application context is used so the instance does not
		// hold on to the caller's context.
		if (instance == null) {
			Context appContext = context.getApplicationContext();
			StopwatchManager manager = new StopwatchManager();
			manager.preferences = appContext.createDeviceProtectedStorageContext().getSharedPreferences("StopwatchPreferences",  Context.MODE_PRIVATE);
			// With no saved start time, the current time is used.
			manager.startTime = manager.preferences.getLong("startTime", System.currentTimeMillis());
			manager.millisUsedPaused =  manager.preferences.getLong("millisUsedPaused", 0);
			manager.stopwatchState = manager.preferences.getInt("stopwatchState", 0);
			manager.showNotifications = manager.preferences.getInt("showNotifications", 1);
			// The set returned by getStringSet is copied so later lap additions do not change it.
			manager.lapTimes = new HashSet(manager.preferences.getStringSet("lapTimes", new HashSet()));
			instance = manager;
		}
		return instance;
	}
    
	/**
	 * Adds the current lap time to the stored lap times
	 */
	public void addLapTime() {
		// At 1000 stored laps, further calls are ignored after logging.
		if (lapTimes.size() >= 1000) {
	    	Logger2.log("StopwatchManager", "addLapTime() - max number of laps reached: 1000");
			return;
		}
		long elapsedTime = getElapsedTime();
		// Laps are stored as strings in a set, so two laps with the same elapsed time collapse
		// into one entry.
		lapTimes.add(String.valueOf(elapsedTime));
		
		HashSet lapTimesSet = lapTimes;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putStringSet("lapTimes", lapTimesSet);
		editor.apply();
	}
	
	/**
	 * Gets the set of lap times sorted in reverse order (latest lap first)
	 * @return the sorted array of lap times
	 */
	public Object[] getLapTimes() {
		// The laps are converted to Long so they sort by number. As strings, "100" would sort
		// before "99".
		TreeSet lapTimesTree = new TreeSet();
		for (String time : (HashSet<String>) lapTimes) {
			lapTimesTree.add(Long.valueOf(time));
		}
		ArrayList lapTimesList = new ArrayList(lapTimesTree);
		Collections.sort(lapTimesList, Collections.reverseOrder());
		return lapTimesList.toArray();
	}

	/**
	 * Updates and retrieves the current elapsed time (ms)
	 * @return The elapsed time (ms)
	 */
	public long getElapsedTime() {
		// State 0 is reset, 1 is running and 2 is paused. Any other value reads as 0 ms.
		switch (stopwatchState) {
			// Running
			case (1): {
				// For example, running for 5,000 ms after 2,000 ms were banked before the last
				// pause gives 7,000 ms.
				elapsedTime = (System.currentTimeMillis() - startTime) + millisUsedPaused;
				break;
			}
			// Paused
			case (2): {
				elapsedTime = millisUsedPaused;
				break;
			} default: {
				elapsedTime = 0L;
			}
		}
		// When time reaches 100 hours, no longer increment time
		if (elapsedTime > 359999990) {
			elapsedTime = 359999990;
		}
		return elapsedTime;
	}

	/**
	 * Pauses the stopwatch
	 * @param now The current time (ms)
	 */
	public void pause(long now) {
		stopwatchState = 2;
		// This banks the segment since startTime, so it must only be called while running. Calling
		// it twice would add the same interval again.
		millisUsedPaused += now - startTime;
		
        // When time reaches 100 hours, no longer increment time
		if (millisUsedPaused >= 359999990) {
			millisUsedPaused = 359999990;
		}
		
		saveInt(stopwatchState, "stopwatchState");
		
		long millisUsedPaused = this.millisUsedPaused;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("millisUsedPaused", millisUsedPaused);
		editor.apply();
	}

	/**
	 * Clears the stopwatch and all stored data
	 */
	public void reset() {
		// startTime is not cleared, because state 0 alone makes getElapsedTime return 0.
		stopwatchState = 0;
		millisUsedPaused = 0;	
		lapTimes = new HashSet<String>();
		showNotifications = 1;
		saveInt(stopwatchState, "stopwatchState");
		saveInt(showNotifications, "showNotifications");
		long millisUsedPaused = this.millisUsedPaused;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("millisUsedPaused", millisUsedPaused);
		editor.apply();
		HashSet lapTimesSet = lapTimes;
		editor = preferences.edit();
		editor.putStringSet("lapTimes", lapTimesSet);
		editor.apply();
	}

	/**
	 * Saves an {@code int} to shared preferences. Not efficient, but only used for discrete variables
	 * @param val The value to store
	 * @param key The key to map the stored value
	 */
	public final void saveInt(int val, String key) {
		// apply writes to disk asynchronously, while the in-memory preference value updates at
		// once.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, val);
		editor.apply();
	}
}

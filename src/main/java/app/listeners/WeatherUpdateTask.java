/*
 * Runs a weather fetch for the given coordinates on a background thread and discards the returned
 * value, with no follow-up on the main thread; only the side effects of AppUtils.fetchWeather, if
 * any, remain.
 */
package app.listeners;

import android.os.AsyncTask;

import app.alarmclock.util.AppUtils;

public final class WeatherUpdateTask extends AsyncTask {

	public final DismissActivity activity;
	public final double latitude;
	public final double longitude;

	public WeatherUpdateTask(DismissActivity activity, double lat, double lon) {
		this.activity = activity;
		this.latitude = lat;
		this.longitude = lon;
	}

	@Override
	public Object doInBackground(Object... args) {
		AppUtils.fetchWeather(this.activity.getApplicationContext(), this.latitude, this.longitude);
		return null;
	}

}

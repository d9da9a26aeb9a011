/*
 * Fetches weather for a latitude and longitude on a background thread. Back on the main thread it
 * logs whether the fetch succeeded and hands the result, with the stored time and dismiss flag, to
 * the dismiss activity for display. The result is passed through the weather field, not through
 * the task's return value.
 */
package app.listeners;

import android.os.AsyncTask;

import app.alarm.ui2.WeatherResponse;
import app.alarmclock.util.AppUtils;
import app.compat.Utility;

public final class WeatherRetrievalTask extends AsyncTask {

	public final DismissActivity activity;
	public final double latitude;
	public final double longitude;
	public final long time;
	public final boolean dismiss;
	public WeatherResponse weather;

	public WeatherRetrievalTask(DismissActivity activity, double lat, double lon, long time, boolean dismiss) {
		this.weather = null;
		this.activity = activity;
		this.latitude = lat;
		this.longitude = lon;
		this.time = time;
		this.dismiss = dismiss;
	}

	@Override
	public Object doInBackground(Object... args) {
		// The application context is used for the fetch rather than the activity.
		this.weather = AppUtils.fetchWeather(this.activity.getApplicationContext(), this.latitude, this.longitude);
		return null;
	}

	@Override
	public void onPostExecute(Object result) {
		// When the activity is finishing or destroyed nothing is logged or shown.
		if (this.activity.isFinishing() || this.activity.isDestroyed()) {
			return;
		}

		// A null result counts as a failure; it is logged and nothing is shown.
		String itemName = this.weather != null ? "success_dismiss_retrieval" : "failure_dismiss_retrieval";
		Utility.logAnalyticsEvent(this.activity, "weather_retrieval", Utility.createItemBundle(itemName));

		if (this.weather != null) {
			this.activity.showWeather(this.weather, this.time, this.dismiss);
		}
	}

}

/*
 * Looks up weather for a running alarm on a background thread. doInBackground uses cached weather
 * when there is any; otherwise it fetches for the stored coordinates and, outside preview, logs
 * whether that fetch succeeded. onPostExecute then schedules the service's weather refresh task,
 * sooner after a failure than after a success.
 */
package alarm.listeners;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.midara.alarmclock.services.AlarmService;

import app.alarmclock.util.AppUtils;
import app.compat.Utility;
import app.alarm.ui2.WeatherResponse;

public final class WeatherFetchTask extends AsyncTask {
   public final double latitude;
   public final AlarmService service;
   public WeatherResponse weatherData = null;
   public final double longitude;

   public WeatherFetchTask(AlarmService service, double latitude, double longitude) {
      this.service = service;
      this.latitude = latitude;
      this.longitude = longitude;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      AlarmService service = this.service;
      Context applicationContext = service.getApplicationContext();
      boolean success = false;
      // A cache hit skips both the network fetch and the analytics event.
      this.weatherData = WeatherResponse.getCachedWeather(applicationContext, false);
      if (this.weatherData == null) {
         this.weatherData = AppUtils.fetchWeather(service.getApplicationContext(), this.latitude, this.longitude);
         if (this.weatherData != null) {
            success = true;
         }

         if (!service.preview) {
            Utility.logEvent(service.analytics, "weather_retrieval", Utility.createItemBundle(success ? "success" : "failure"));
         }
      }

      // The result is kept in weatherData rather than returned.
      return null;
   }

   @Override
   public final void onPostExecute(Object result) {
      // Once the service is finished, no refresh is scheduled.
      if (!this.service.finished) {
         long delay;
         // Retries after 60000 ms (1 minute) when nothing was obtained, and refreshes after
         // 7200000 ms (2 hours) after a fetch or cache hit.
         if (this.weatherData == null) {
            delay = 60000L;
         } else {
            delay = 7200000L;
         }

         AlarmService service = this.service;
         Handler weatherHandler = service.weatherHandler;
         if (weatherHandler != null) {
            AlarmServiceTask weatherRefreshTask = service.weatherRefreshTask;
            if (weatherRefreshTask != null) {
               weatherHandler.postDelayed(weatherRefreshTask, delay);
            }
         }
      }

   }
}

/*
 * Runs one of two background jobs, chosen by type, and hands the text it builds to the UI thread
 * through the result field. Type 0 expects a ContactPageActivity and a String message. It adds
 * device, notification, battery-optimisation and alarm statistics plus filtered lines from a log
 * file, then opens an e-mail client in onPostExecute. Any other type expects a
 * MusicPreferenceActivity and a MusicItem. It fetches that station's details over HTTP, formats
 * them, and shows them in a toast. A wrong target or input class for the type makes the casts
 * throw.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.ContactPageActivity;
import com.midara.alarmclock.views.MusicPreferenceActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.alarm.ui.RemoteConfig;
import app.alarm.ui2.ToastUtils;
import app.compat.Utility;
import da.ConsentPreferences;
import app.logging.Logger2;
import app.notifications.NotificationManagerWrapper;
import app.radio.RadioStationParser;

public final class DeferredActionTask extends AsyncTask<Void, Void, Void> {

   // 0: build the feedback e-mail body, anything else: fetch radio station details
   public final int type;
   public final ThemedBaseActivity target;
   public final Serializable input;
   /**
    * Written by doInBackground and read by onPostExecute, which AsyncTask runs afterwards on the
    * main thread.
    */
   public String result;

   public DeferredActionTask(ThemedBaseActivity target, Serializable contact, int type) {
      this.type = type;
      this.target = target;
      this.input = contact;
   }

   @Override
   public final Void doInBackground(Void[] args) {
      int type = this.type;
      Serializable input = this.input;
      ThemedBaseActivity target = this.target;
      BufferedReader br = null;
      HttpURLConnection urlConnection = null;

      switch (type) {
         case 0:
            // The message text becomes the start of the e-mail body, and the device section is
            // appended below it.
            result = (String) input;
            final ContactPageActivity activity = (ContactPageActivity) target;
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            boolean isDozeDisabled = pm.isIgnoringBatteryOptimizations(activity.getPackageName());
            // These flags are true only when the stored preference equals the current device info
            // string, so a value recorded on another device does not count.
            boolean isDozeError = Utility.getDeviceInfo().equals(PreferenceManager.getDefaultSharedPreferences(activity.createDeviceProtectedStorageContext()).getString("fixErrorsMissedAlarms", ""));
            boolean isDozeErrorShown = Utility.getDeviceInfo().equals(PreferenceManager.getDefaultSharedPreferences(activity.createDeviceProtectedStorageContext()).getString("optimizedMissedAlarmsEvent", ""));
            // Shows "yes*" when optimisations are ignored and the missed-alarm event was recorded,
            // and "error" when they are not ignored and the fix-error marker matches.
            String dozeOptimizationsText = "Ignore Battery Optimizations: " + (isDozeDisabled ? (isDozeErrorShown ? "yes*" : "yes") : (isDozeError ? "error" : "no")) + "\n";
            String notificationErrorsText = "";
            // On builds with notification channels, reports one problem at most. A fully disabled
            // app comes first, then a channel problem, then a disabled alarm channel. For example,
            // enabled notifications with ready channels but a disabled alarm channel give
            // "importance error".
            if (Logger2.supportsNotificationChannels()) {
               String error = "";
               if (!new NotificationManagerWrapper(activity).manager.areNotificationsEnabled()) {
                  error = "all disabled";
               } else if (!Utility.areNotificationsReady(activity, false)) {
                  error = "channel error";
               }
               String error2 = Utility.isAlarmChannelEnabled(activity) ? "" : "importance error";
               if (error.isEmpty()) {
                  error = error2;
               }
               if (!error.isEmpty()) {
                  notificationErrorsText = "Notifications: " + error + "\n";
               }
            }

            String alarmStatsText = "";
            if (activity.alarmStats != null) {
               // An asterisk after the totals marks that consent was not given.
               String plus = ConsentPreferences.isConsentGiven(activity) ? "" : "*";
               // For example, 9 successes, 1 failure, an alarmCounter of 12, a nonzero removeTime
               // and no consent give "Alarm Stats: 9/10*, 12 paid total".
               alarmStatsText = "Alarm Stats: " + activity.alarmStats.successCount + "/" + (activity.alarmStats.successCount + activity.alarmStats.failureCount) + plus + ", " + activity.createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE).getInt("alarmCounter", 0) + (activity.createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE).getLong("removeTime", 0) != 0 ? " paid" : "") + " total\n";
            }
            result += "\n\n-----------------------------------------------------------------\n";
            result += activity.getString(R.string.contact_page_device_information) + "\n\n";
            result += "App Version: 8.0.0\n";
            // RELEASE_OR_CODENAME is only read on API 30 and above.
            result += "Android Version: " + (Logger2.isSdkAtLeast(30) ? Build.VERSION.RELEASE_OR_CODENAME : Build.VERSION.RELEASE) + " (" + Build.VERSION.SDK_INT + ")\n";
            // The asterisk marks that remote config was not ready when the body was built.
            result += "Default Locale: " + Locale.getDefault() + ((RemoteConfig.getInstance().isReady()) ? "" : "*") + "\n";
            result += "Device Model: " + Build.MODEL + "\n";
            result += "Manufacturer: " + Build.MANUFACTURER + "\n";
            result += alarmStatsText;
            result += notificationErrorsText;
            result += dozeOptimizationsText;
            result += "TTS Engine: " + activity.ttsEngine + activity.ttsVersion + "\n\n";

            // The log file is deleted in the finally block whether or not reading succeeds, so
            // each report sends a given log only once.
            File f = new File(activity.getFilesDir(), "log_output.txt");
            if (f.exists()) {
               try {
                  br = new BufferedReader(new FileReader(f));

                  LinkedList<String> lines = new LinkedList<>();
                  String line;
                  int count = 0;
                  // Keeps lines with the ACB| or TextToSpeech: markers, each fatal exception line,
                  // and the two lines that follow it. For example, an exception line followed by
                  // "at a", "at b" and "at c" keeps the exception line, "at a" and "at b". A new
                  // exception line resets the count to 2.
                  while ((line = br.readLine()) != null) {
                     boolean hasException = line.toLowerCase().contains("fatal exception");
                     if (line.contains("ACB|") || line.contains("TextToSpeech:") || hasException || count > 0) {
                        if (hasException) {
                           count = 2;
                        } else if (count > 0) {
                           count --;
                        }

                        // Drops the oldest line once 250 are held, so only the latest 250 matching
                        // lines are sent.
                        if (lines.size() >= 250) {
                           lines.remove(0);
                        }
                        lines.add(line);
                     }
                  }
                  // The finally block closes the reader again, and closing an already closed
                  // BufferedReader has no effect.
                  br.close();

                  // The log section is added only when at least two lines matched.
                  if (lines.size() > 1) {
                     StringBuilder sb = new StringBuilder("Application Logs:\n");
                     lines.forEach(s -> {
                        sb.append(s).append("\n");
                     });
                     result += sb;
                  }

               } catch (Exception ex) {
                  // A read failure is only reported to analytics. The body built so far is still
                  // sent, without logs.
                  Utility.logAnalyticsEvent(activity, "contact", Utility.createItemBundle("error_buffered_read"));
               } finally {
                  if (br != null) {
                     try {
                        br.close();
                     } catch (IOException ignored) {
                     }
                  }
                  if (f.exists()) {
                     f.delete();
                  }
               }
            } else {
               Utility.logAnalyticsEvent(activity, "contact", Utility.createItemBundle("error_no_logfile"));
            }
            break;

         default:
            final MusicPreferenceActivity activity2 = (MusicPreferenceActivity) target;
            RadioStationParser radioParser = MusicPreferenceActivity.getRadioStationParser(activity2);
            Context appContext = activity2.getApplicationContext();
            MusicItem station = (MusicItem) input;

            // This failure text is kept unless a station with at least one usable detail is
            // parsed.
            String stationFormats = appContext.getString(R.string.radio_failed_retrieve_station_details);
            String url = "http://api.dar.fm/darstations.php?station_id=" + station.stationId + "&callback=json&partner_token=YOUR_PARTNER_TOKEN";
            try {
               // The request URL is passed through directoryUrl before it is opened.
               URL url_value = new URL(RadioStationParser.directoryUrl(appContext, url));
               urlConnection = (HttpURLConnection) url_value.openConnection();
               // Each of connect and read gives up after 15 seconds.
               urlConnection.setReadTimeout(15000);
               urlConnection.setConnectTimeout(15000);
               urlConnection.setRequestMethod("GET");
               urlConnection.connect();
               // A non-200 reply is logged with its status code, and the failure text is kept.
               if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                  Logger2.logError("RadioStationParser", "getStationInfo() - error connecting, code: " + urlConnection.getResponseCode() + ", error: " + urlConnection.getResponseMessage());
                  RadioStationParser.logEvent(appContext, "info_" + urlConnection.getResponseCode());
               } else {
                  InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                  JSONObject jsonObject = RadioStationParser.parseJson(in);
                  // getBoolean throws a JSONException when the "success" key is missing. The catch
                  // below logs that as "info_jsonexception".
                  if (jsonObject != null && jsonObject.getBoolean("success")) {
                     JSONArray idx_dir = jsonObject.getJSONArray("result");
                     // The break below leaves only the inner loop, so a usable station in a later
                     // result entry replaces the text built from an earlier one.
                     for (int i = 0; i < idx_dir.length(); i ++) {
                        JSONArray stations = idx_dir.getJSONObject(i).getJSONArray("stations");

                        for (int j = 0; j < stations.length(); j++) {
                           JSONObject stationInfo = stations.getJSONObject(j);

                           // A missing value, the literal "null" or "{unlisted}" becomes an empty
                           // string. The same rule is applied to each of the five fields.
                           String city = stationInfo.optString("city", null);
                           if (city != null && !city.equals("null") && !city.equals("{unlisted}")) {
                              city = city.trim();
                           } else {
                              city = "";
                           }

                           String state = stationInfo.optString("state", null);
                           if (state != null && !state.equals("null") && !state.equals("{unlisted}")) {
                              state = state.trim();
                           } else {
                              state = "";
                           }

                           String country = stationInfo.optString("country", null);
                           if (country != null && !country.equals("null") && !country.equals("{unlisted}")) {
                              country = country.trim();
                           } else {
                              country = "";
                           }

                           String description = stationInfo.optString("description", null);
                           if (description != null && !description.equals("null") && !description.equals("{unlisted}")) {
                              description = description.trim();
                           } else {
                              description = "";
                           }

                           String language = stationInfo.optString("language", null);
                           if (language != null && !language.equals("null") && !language.equals("{unlisted}")) {
                              language = language.trim();
                           } else {
                              language = "";
                           }

                           // A station with all five fields empty is skipped.
                           if ((city + state + country + description + language).isEmpty()) {
                              continue;
                           }
                           stationInfo.toString();

                           // Generate station details string
                           String formatLanguage = !language.isEmpty() ? appContext.getString(R.string.radio_station_details_language, language) : "";
                           // Joins the non-empty parts with ", ". For example, city "Austin" and
                           // country "USA" give "Austin, USA", and state "TX" with country "USA"
                           // gives "TX, USA".
                           String stationLocation = (city + state + country).isEmpty() ? "" : (city.isEmpty() ? "" : city) + (state.isEmpty() ? "" : (city.isEmpty() ? "" : ", ") + state) + (country.isEmpty() ? "" : (city.isEmpty() && state.isEmpty() ? "" : ", ") + country);
                           // The location line goes on a new line only when a language line comes
                           // before it.
                           String formatLocation = stationLocation.isEmpty() ? "" : (formatLanguage.isEmpty() ? "" : "\n") + appContext.getString(R.string.radio_station_details_location, stationLocation);
                           // A blank line separates the description from the language or location
                           // lines when either is present.
                           String formatDescription = description.isEmpty() ? "" : ((formatLanguage + formatLocation).isEmpty() ? "" : "\n\n") + description;

                           // The heading is the station name, followed by its genre in parentheses
                           // when the genre is set.
                           stationFormats = station.name + ((station.artistGenre != null && !station.artistGenre.isEmpty()) ? " (" + station.artistGenre + ")" : "") + "\n\n" + formatLanguage + formatLocation + formatDescription;
                           break;
                        }
                     }
                  }
               }
            } catch (Exception e) {
               Logger2.logError("RadioStationParser", "getStationInfo() - error trying to get radio details: " + e.getMessage());
               // The event name comes from the exception class, for example
               // "info_sockettimeoutexception".
               RadioStationParser.logEvent(appContext, "info_" + e.getClass().getSimpleName().toLowerCase());
               // Only an unknown-host failure adds the general internet error hint to the failure
               // text.
               if (e instanceof UnknownHostException) {
                  stationFormats += "\n\n" + appContext.getString(R.string.error_general_internet);
               }
            } finally {
               // Runs on success and on failure, so the connection is released whenever it was
               // opened.
               if (urlConnection != null) {
                  urlConnection.disconnect();
               }
            }
            result = stationFormats;
            break;
      }
      return null;
   }

   @Override
   public final void onPostExecute(Void aVoid) {
      int type = this.type;
      ThemedBaseActivity target = this.target;
      switch (type) {
         case 0:
            ContactPageActivity activity = (ContactPageActivity) target;
            if (activity.isFinishing() || activity.isDestroyed()) {
               return;
            }
            // The send button is re-enabled, so the user can retry if no e-mail client is found.
            activity.sendButton.setEnabled(true);

            // Builds whose language tag is not "en" add the app name to the subject.
            String no_lang = activity.getString(R.string.app_language_tag).equals("en") ? "" : " (" + activity.getString(R.string.app_name) + ")";
            String email = "Re: Alarm Clock Beyond Feedback" + no_lang;
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, email);
            intent.putExtra(Intent.EXTRA_TEXT, result);
            // The intent starts only when some app handles mailto. The contact page then closes.
            // If no app handles it, an error toast is shown and the page stays open.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
               activity.startActivity(intent);
               activity.finish();
               return;
            }

            ToastUtils.showErrorToast(activity, activity.getString(R.string.contact_page_error_no_email_client), true);
            break;

         default:
            super.onPostExecute(aVoid);
            final MusicPreferenceActivity activity2 = (MusicPreferenceActivity) target;
            if (activity2.isFinishing() || activity2.isDestroyed()) {
               return;
            }
            // The station text, or the failure message, is shown in a toast.
            if (result != null) {
               ToastUtils.showToast(activity2, result, true);
            }
            break;
      }
   }
}

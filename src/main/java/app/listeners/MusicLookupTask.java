/*
 * Background task behind the music preference screen, with two modes picked by the constructor.
 * Mode 0 takes a search string and fetches radio stations through the activity's
 * RadioStationParser. Mode 1 takes a picked file Uri, keeps read permission on it, and reads its
 * title and duration. It then stores one result under "BROWSED_FILE" and also saves that result to
 * shared preferences. Both modes show the loading state first and fill results on the worker
 * thread. They pass the results to displayResults on the main thread only if the activity is still
 * alive.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import app.text.StringUtils;
import app.compat.Utility;
import com.midara.alarmclock.R;
import com.midara.alarmclock.views.MusicPreferenceActivity;
import app.alarm.ui.ErrorLogger;
import app.radio.RadioStationParser;
import app.alarm.ui2.ToastUtils;
import app.logging.Logger2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

public final class MusicLookupTask extends AsyncTask<Void, Void, Void> {

    // 0 - search radio stations
    // 1 - browse

    public final int mode;
    public final MusicPreferenceActivity activity;
    /**
     * Holds a String in mode 0 and a Uri in mode 1. performLookup casts it according to the mode.
     */
    public final Comparable input;

    /**
     * In mode 0 this chooses a city search instead of a call-sign search. In mode 1 it starts
     * false and becomes true when the Uri permission cannot be taken, which later triggers the
     * error toast.
     */
    public boolean showError;
    /**
     * Filled by performLookup. In mode 0 it holds whatever loadStations returns.
     */
    public TreeMap<String, MusicItem> results;

    public MusicLookupTask(MusicPreferenceActivity activity, String input, boolean showError) {
        mode = 0;

        this.activity = activity;
        this.input = input;
        this.showError = showError;
    }

    public MusicLookupTask(MusicPreferenceActivity activity, Uri input) {
        mode = 1;

        this.activity = activity;
        this.input = input;

        showError = false;
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            // search radio stations
            case 0:
                // Old result views are removed unless the activity has set keepExistingViews.
                if (!activity.keepExistingViews) {
                    activity.resultsLayout.removeAllViews();
                }

                MusicPreferenceActivity.showLoading(activity);

                break;
            // browse
            default:
                super.onPreExecute();

                MusicPreferenceActivity.showLoading(activity);
                break;
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        switch (mode) {
            // search radio stations
            case 0:
                performLookup();
                break;
            // browse
            default:
                performLookup();
                break;
        }

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        switch (mode) {
            // search radio stations
            case 0:
                super.onPostExecute(aVoid);

                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // keepExistingViews is true only for this one displayResults call and is reset
                    // right after, so the next search starts by clearing the views again.
                    activity.keepExistingViews = true;

                    activity.displayResults(results, true);

                    activity.keepExistingViews = false;

                    activity.progressView.setVisibility(View.GONE);
                }

                break;
            // browse
            default:
                super.onPostExecute(aVoid);

                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // After a failed permission grant, the toast is shown and then displayResults
                    // is still called with the empty map.
                    if (showError)
                        ToastUtils.showToast(
                                activity,
                                activity.getString(R.string.generic_error_message), true);

                    activity.displayResults(results, true);
                    activity.progressView.setVisibility(View.GONE);
                }

                break;
        }
    }

    public void performLookup() {
        switch (mode) {
            case 0: {
                RadioStationParser parser = MusicPreferenceActivity.getRadioStationParser(activity);
                String query = (String) input;
                boolean citySearch = showError;

                Logger2.warn("RadioStationParser", "searchStations()");

                String queryFormat;

                // For example, a city search for "new york" encodes to "new+york" and becomes
                // "@city+new+york+". A call-sign search for "kexp" is wrapped as "*kexp*", which
                // URLEncoder leaves unchanged, and becomes "@callsign+*kexp*+".
                if (citySearch) {
                    queryFormat = "@city+%s+";
                } else {
                    query = StringUtils.concat("*", query, "*");
                    queryFormat = "@callsign+%s+";
                }

                try {
                    query = URLEncoder.encode(query, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // If encoding fails, the unencoded query is used as is.
                    Logger2.log("RadioStationParser",
                            "searchStations() - exception trying to url-encode: " + e.getMessage());
                    RadioStationParser.logEvent(activity, "search_encode");
                }

                Locale locale = Locale.US;
                // "&intl=1" is added whenever the default locale's country differs from
                // Locale.US's country.
                String internationalParameter = !locale.getCountry().equals(Locale.getDefault().getCountry()) ? "&intl=1" : "";

                // A null or empty query adds no search term at all.
                results = parser.loadStations(activity,
                        new StringBuilder("http://api.dar.fm/playlist.php?q=+MP3")
                                .append(query != null && !query.isEmpty() ? String.format(locale, queryFormat, query) : "")
                                .append("&pagesize=50&exact=1&order=match&callback=json").append(internationalParameter)
                                .append("&partner_token=YOUR_PARTNER_TOKEN").toString());
                break;
            }
            default: {
                int duration;

                try {
                    // A persistable read grant keeps the Uri readable later. If it throws,
                    // showError is set, results is left empty and the rest of this mode is
                    // skipped.
                    activity.getContentResolver().takePersistableUriPermission(
                            (Uri) input, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // The duration stays -1 when MediaPlayer cannot prepare the file.
                    duration = -1;
                } catch (Exception e) {
                    ErrorLogger.logError(e,
                            new StringBuilder("takePersistableUriPermission() - error with the uri permission: "),
                            "MusicPreferenceActivity");

                    showError = true;
                    results = new TreeMap<>();
                    break;
                }

                String title = null;
                boolean titleFound = false;

                try (Cursor cursor = activity.getContentResolver().query(
                        (Uri) input, null, null, null, null)) {

                    if (cursor != null && cursor.moveToFirst()) {
                        // TITLE is preferred and DISPLAY_NAME is the fallback, with its last
                        // extension removed. For example, "wake.up.mp3" becomes "wake.up", while
                        // ".ogg" keeps its full name because its dot is at index 0.
                        int index = cursor.getColumnIndex(MediaStore.MediaColumns.TITLE);

                        if (index != -1) {
                            title = cursor.getString(index);
                            titleFound = true;
                        }
                        else {
                            index = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);

                            if (index != -1) {
                                title = cursor.getString(index);

                                int extensionIndex = title.lastIndexOf(".");

                                if (extensionIndex > 0)
                                    title = title.substring(0, extensionIndex);

                                titleFound = true;
                            }
                        }
                    }
                    else
                        Logger2.log(
                                "MusicPreferenceActivity", "getMusicTitle() - no ringtone found for uri: " + input);

                } catch (Exception e) {
                    Logger2.logException(
                            "MusicPreferenceActivity", "getMusicTitle() - unable to locate title for custom ringtone: " + input,
                            e);
                }

                // An empty cursor, missing columns or a query exception all end here with the
                // title "<unknown>".
                if (!titleFound) {
                    Utility.logMiscError(activity, "music_preference_unknown_title");
                    title = "<unknown>";
                }

                // The player is used only to read the duration, and it is reset and released in
                // every case.
                MediaPlayer mediaPlayer = new MediaPlayer();

                try {
                    mediaPlayer.setDataSource(activity, (Uri) input);
                    mediaPlayer.prepare();

                    duration = mediaPlayer.getDuration();
                }
                catch (IllegalArgumentException | IllegalStateException | IOException |
                       NullPointerException | SecurityException re) {
                } finally {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }

                results = new TreeMap<>();

                // The title is passed with "*" appended by StringUtils.concat, the Uri string is
                // the third argument, and the duration is passed through StringUtils.join.
                MusicItem musicItem = new MusicItem(StringUtils.concat(title, "*"), null, ((Uri) input).toString(),
                        StringUtils.join("", duration));
                results.put("BROWSED_FILE", musicItem);

                String location = musicItem.location;

                // The item is saved only when it has a non-blank location. It goes to
                // "MusicContentResolverPreferences", keyed by that location, with name, location
                // and duration entries. A failure while saving is logged, and the result is still
                // returned.
                if (location != null && !location.trim().isEmpty()) {
                    try {
                        SharedPreferences.Editor editor = activity.createDeviceProtectedStorageContext()
                                .getSharedPreferences("MusicContentResolverPreferences", 0).edit();

                        Set<String> values = new LinkedHashSet<>();
                        values.add("name: " + musicItem.name);
                        values.add("location: " + musicItem.location);
                        values.add("duration: " + musicItem.duration);

                        editor.putStringSet(musicItem.location, values);
                        editor.apply();

                        musicItem.toString();
                    } catch (Exception e) {
                        Logger2.log("MusicContentResolver",
                                "saveRetrievedMusic() - exception try to save retrieved music: " + e.getMessage());
                        Utility.logMiscError(activity, "save_music_content_resolver");
                    }
                } else {
                    Logger2.warn("MusicContentResolver",
                            "saveRetrievedMusic() - no location for retrieved music, unable to save");
                }
                break;
            }
        }
    }
}

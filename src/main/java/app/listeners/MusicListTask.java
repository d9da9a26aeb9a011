/*
 * Loads, off the main thread, either a list of internet radio stations or a list of playable audio
 * items for a MusicPreferenceActivity, then hands the result back to that activity for display.
 * The mode given at construction picks the path: onPreExecute prepares the activity's views,
 * doInBackground fills the stations field through the radio loader or the MediaStore loader, and
 * onPostExecute passes that map to displayResults unless the activity is finishing or destroyed.
 * The activity is shared state: its country, genre, action type and selected locations are read on
 * the background thread, and the radio country and genre may be rewritten there. Radio results
 * come from an HTTP JSON directory, while music results merge MediaStore queries, locations
 * remembered in preferences, and bundled or default sounds.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.MusicPreferenceActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.logging.Logger2;
import app.radio.RadioStationParser;
import app.compat.Utility;

/**
 * AsyncTask whose callbacks run in order: onPreExecute and onPostExecute run on the UI thread, and
 * doInBackground runs between them on a worker thread. So stations is written in the background
 * and read only after that step finishes.
 */
public final class MusicListTask extends AsyncTask<Void, Void, Void> {

    /**
     * Owning screen; its fields are both the input (country, genre, action type, selections) and
     * the output target (result layout, loading indicator).
     */
    public final MusicPreferenceActivity activity;
    // 0 loads the radio stations, any other value loads the music list.
    public final int mode;
    // The loaded radio stations or music items.
    public AbstractMap stations;

    /**
     * Only stores the activity and mode; nothing is loaded until the task is executed.
     */
    public MusicListTask(MusicPreferenceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
        // In mode 0 the old results are cleared first unless the activity asked to keep them, then
        // the fall-through shares the default branch, so both modes show the loading indicator.
        switch (mode) {
            case 0:
                if (!activity.keepExistingViews)
                    activity.resultsLayout.removeAllViews();
                // Fall through.
            default:
                MusicPreferenceActivity.showLoading(activity);
                break;
        }
    }

    @Override
    public final Void doInBackground(Void... params) {
        // Any mode other than 0 takes the music path, so for example 1 and 5 behave alike.
        switch (mode) {
            case 0:
                loadRadioList();
                break;
            default:
                loadMusicList();
                break;
        }
        // The task returns nothing; results travel through the stations field.
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        switch (mode) {
            case 0:
                super.onPostExecute(result);
                // Both branches return early when the activity is going away, so the views of a
                // closing screen are never touched and the loaded map goes unused.
                if (activity.isFinishing() || activity.isDestroyed())
                    return;
                // keepExistingViews is true only for the duration of this displayResults call and
                // is reset right after, so the next radio load's onPreExecute clears the layout
                // again unless something else sets the flag.
                activity.keepExistingViews = true;
                activity.displayResults(stations, false);
                activity.keepExistingViews = false;
                activity.loadingView.setVisibility(View.GONE);
                break;
            default:
                super.onPostExecute(result);
                if (activity.isFinishing() || activity.isDestroyed())
                    return;
                // The music path calls displayResults with the keep flag left as it is.
                activity.displayResults(stations, false);
                activity.loadingView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Normalizes the activity's radio country and genre, writing corrected values back to the
     * activity, then fills stations either from the location-based request or from a genre and
     * country search.
     */
    private void loadRadioList() {
        // Get a list of all two-letter ISO country codes.
        final List<String> locales = Arrays.asList(Locale.getISOCountries());

        // If the selected country is not available, fall back to the US or the first available country.
        if (!locales.contains(activity.radioCountry)) {
            // Fallback order is the US code if the ISO list contains it, otherwise the first code
            // in that list; for example, a stored value of "XX" becomes "US".
            if (locales.contains(Locale.US.getCountry())) {
                Logger2.warn("MusicPreferenceActivity", "getRadioList() - selected locale not available - " +
                        "selected: " + activity.radioCountry + ", overridden locale: " + Locale.US.getCountry());
                activity.radioCountry = Locale.US.getCountry();
            }
            else {
                Logger2.warn("MusicPreferenceActivity", "getRadioList() - selected locale not available - "
                        + "selected: " + activity.radioCountry + ", overridden locale: " + locales.get(0));
                activity.radioCountry = locales.get(0);
            }
        }

        // Get the list of radio genres.
        final LinkedHashMap genres = activity.getRadioGenres();

        // If the selected radio genre is not available, select the default genre.
        if (activity.radioGenre == null || activity.radioGenre.isEmpty() ||
                !genres.containsValue(activity.radioGenre) ||
                activity.radioGenre.equals("localRadioStations") && !activity.isLocalRadioAvailable()) {
            // The genre is matched against the values of the genre map, not its keys; null or
            // empty genres, and the local choice when local radio is unavailable, all fall back to
            // Music.
            activity.radioGenre = "Music";
        }

        // Load either the local stations or the stations of the selected genre and country.
        if (activity.radioGenre.equals("localRadioStations")) {
            // stations may become null here when the local request fails, or an empty map when the
            // request is skipped or finds nothing.
            stations = getLocalStations(MusicPreferenceActivity.getRadioStationParser(activity));
        }

        else {
            // Initialize the radio parser.
            final RadioStationParser radioStationParser = MusicPreferenceActivity.getRadioStationParser(activity);
            // These copies are taken after normalization, so the request always uses the corrected
            // values. With genre Music and country DE the query text becomes
            // "q=+MP3@country+DE+@genre+Music+", followed by the paging, ordering and callback
            // parameters; the genre part is left out only for a null or empty genre.
            final String genre = activity.radioGenre;
            final String country = activity.radioCountry;

            // The international flag depends on the device's default locale: with country US
            // selected and a device default of GB the query gets "&intl=1"; with a device default
            // of US, or any other selected country, it gets nothing.
            Logger2.warn("RadioStationParser", "getStations() - genre/locale: " + genre + "/" + country);

            // Add the international flag when the US is selected while the device is outside the US.
            final String international = country.equals(Locale.US.getCountry()) &&
                    !Locale.US.getCountry().equals(Locale.getDefault().getCountry()) ? "&intl=1" : "";

            // Retrieve a list of radio stations from DAR.
            stations = radioStationParser.loadStations(activity, "http://api.dar.fm/playlist.php?q=+MP3" +
                    String.format(Locale.US, "@country+%s+", country) +
                    (genre != null && !genre.isEmpty() ? String.format(Locale.US, "@genre+%s+", genre) : "") +
                    "&pagesize=50&exact=1&order=match&callback=json" + international +
                    "&partner_token=YOUR_PARTNER_TOKEN");
        }
    }

    // Returns the stations near the device, an empty map if the location is unknown, or null on errors.
    private TreeMap<String, MusicItem> getLocalStations(RadioStationParser radioStationParser) {
        // Keyed by the upper-cased callsign, so the map iterates alphabetically and a repeated
        // callsign replaces the earlier entry.
        final TreeMap<String, MusicItem> localStations = new TreeMap<>();

        // PERMISSION_GRANTED is 0, so any other result means coarse location was not granted;
        // outside the US or without that permission, an empty map is returned without any network
        // access.
        if (!Utility.getCountryCode().equals(Locale.US.getCountry()) ||
                ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            Logger2.warn("RadioStationParser", "getLocalStations() - GPS permission not granted, or not in the USA");
            return localStations;
        }

        // A null location makes the code fall back to the last coordinates saved by the branch
        // below.
        final Location location = Utility.getLastLocation(activity);
        final String url;

        if (location != null) {
            final double latitude = location.getLatitude();
            final double longitude = location.getLongitude();

            // Remember the last known position for when no location is available.
            final SharedPreferences.Editor latitudeEditor = activity.createDeviceProtectedStorageContext()
                    .getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE).edit();
            // Coordinates are stored as floats, so a later fallback request uses a slightly
            // rounded position; these opaque keys must match the ones read in the else branch.
            latitudeEditor.putFloat("754899f9-0531-47b6-8b42-8617c6fd5b3e", (float) latitude);
            latitudeEditor.apply();

            final SharedPreferences.Editor longitudeEditor = activity.createDeviceProtectedStorageContext()
                    .getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE).edit();
            longitudeEditor.putFloat("3f24f079-c989-4e0c-8069-87a878c74fb6", (float) longitude);
            longitudeEditor.apply();

            // Both branches build the same request shape; only the source of the coordinates
            // differs.
            url = String.format(Locale.US, "http://api.dar.fm/darstations.php?latitude=%s&longitude=%s",
                    latitude, longitude) + "&callback=json&partner_token=YOUR_PARTNER_TOKEN";
        }

        else {
            final double latitude = activity.createDeviceProtectedStorageContext()
                    .getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE)
                    .getFloat("754899f9-0531-47b6-8b42-8617c6fd5b3e", -1.0F);
            final double longitude = activity.createDeviceProtectedStorageContext()
                    .getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE)
                    .getFloat("3f24f079-c989-4e0c-8069-87a878c74fb6", -1.0F);

            // The default -1.0F widens to exactly -1.0, so this matches when neither key was ever
            // saved; if only one is missing, the request still goes out with -1.0 for that
            // coordinate.
            if (latitude == -1.0 && longitude == -1.0) {
                Logger2.warn("RadioStationParser", "getLocalStations() - cannot determine latitude/longitude for local stations");
                return localStations;
            }

            url = String.format(Locale.US, "http://api.dar.fm/darstations.php?latitude=%s&longitude=%s",
                    latitude, longitude) + "&callback=json&partner_token=YOUR_PARTNER_TOKEN";
        }

        HttpURLConnection connection = null;

        try {
            // The connection opens whatever directoryUrl returns for the request URL. Connecting
            // and reading each time out after 15 seconds, and a timeout lands in the catch block
            // below and yields null.
            connection = (HttpURLConnection) new URL(RadioStationParser.directoryUrl(activity, url)).openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            connection.connect();

            // A non-200 status returns null, which is kept apart from the empty map used for no
            // permission, no location or no results, and records an event such as "local_503".
            if (connection.getResponseCode() != 200) {
                Logger2.error("RadioStationParser", "getLocalStations() - error connecting, code: " +
                        connection.getResponseCode() + ", error: " + connection.getResponseMessage());
                RadioStationParser.logEvent(activity, "local_" + connection.getResponseCode());
                return null;
            }

            final InputStream inputStream = connection.getInputStream();
            final JSONObject response = RadioStationParser.parseJson(new BufferedInputStream(inputStream));

            // A null parse result or a false success flag counts as no stations, not as an error.
            if (response == null || !response.getBoolean("success")) {
                Logger2.warn("RadioStationParser", "getLocalStations() - no local stations found");
                return localStations;
            }

            final JSONArray results = response.getJSONArray("result");
            // This is the same memory-based cap used for the music list; the check sits before
            // each station, so at most limit entries are kept.
            final int limit = Utility.getMemoryBasedLimit(activity);

            for (int i = 0; i < results.length(); i++) {
                // Each result is a group holding its own stations array; all groups are flattened
                // into one map.
                final JSONArray stationArray = ((JSONObject) results.get(i)).getJSONArray("stations");

                for (int j = 0; j < stationArray.length(); j++) {
                    // Stop once the maximum number of stations has been reached.
                    if (localStations.size() >= limit)
                        return localStations;

                    final JSONObject station = stationArray.getJSONObject(j);
                    // Every field goes through trimToNull, so missing, blank or "null" values all
                    // become null.
                    final String encoding = trimToNull(station.getString("encoding"));
                    final String callsign = trimToNull(station.getString("callsign"));
                    String genre = trimToNull(station.getString("genre"));

                    // Strips a label from the genre text: for example "Music, Rock" becomes
                    // "Rock". Every occurrence is replaced, not just the first.
                    if (genre != null)
                        genre = genre.replace("Music, ", "");

                    final String stationId = trimToNull(station.getString("station_id"));
                    final String city = trimToNull(station.getString("city"));
                    final String state = trimToNull(station.getString("state"));

                    // Only MP3 streams with a name and an id can be played.
                    if (callsign == null || stationId == null || encoding == null || !encoding.equalsIgnoreCase("MP3"))
                        continue;

                    // The stream URL is built from the station id and passed through directoryUrl
                    // like the request itself.
                    final MusicItem item = new MusicItem(callsign, radioStationParser.formatGenre(genre),
                            RadioStationParser.directoryUrl(activity, "http://stream.dar.fm/" + stationId), null);
                    // A non-numeric id throws here, which abandons the whole load through the
                    // catch block and returns null rather than skipping this one station.
                    item.stationId = Integer.valueOf(stationId);

                    // Region formats: city Austin with state TX gives "(Austin, TX)", only the
                    // city gives "(Austin)", only the state gives "(TX)"; with neither, the region
                    // stays unset.
                    if (city != null || state != null)
                        item.region = "(" + (city != null ? city + (state != null ? ", " + state : "") : state) + ")";

                    localStations.put(callsign.toUpperCase(), item);
                }
            }

            Logger2.warn("RadioStationParser", "getLocalStations() - retrieved " + localStations.size() + " local stations");
            return localStations;
        }
        catch (Exception ex) {
            Logger2.error("RadioStationParser", "getLocalStations() - error trying to get radio details: " +
                    ex.getMessage());
            // The event name uses the exception's class, for example a SocketTimeoutException logs
            // "local_sockettimeoutexception".
            RadioStationParser.logEvent(activity, "local_" + ex.getClass().getSimpleName().toLowerCase());
            return null;
        }
        finally {
            // Runs on every return path, including the early return inside the loop.
            if (connection != null)
                connection.disconnect();
        }
    }

    // Returns the trimmed value, or null when it is missing, blank or the text "null".
    private static String trimToNull(String value) {
        // The "null" check is exact and case-sensitive, so "NULL" is kept as a value.
        return value != null && !value.equals("null") && !value.trim().isEmpty() ? value.trim() : null;
    }

    /**
     * Fills stations with a sorted map of MediaStore audio, bounded by a memory-based limit except
     * for locations the user already picked, then wraps it in an insertion-ordered map that lists
     * bundled or default sounds first.
     */
    private void loadMusicList() {
        // Assigned at once, so stations is never null on this path even if every query fails.
        stations = new TreeMap<String, MusicItem>();

        // Initialize the MediaStore selection parameters.
        final String selection;

        // The action type picks which MediaStore flags count: music only; music plus ringtones and
        // alarms; or, for any other action, ringtones and alarms only.
        switch (activity.actionType) {
            case "actionMusic":
            case "actionPlaylist":
                selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
                break;
            case "actionRandom":
                selection = MediaStore.Audio.Media.IS_RINGTONE + " != 0 OR " + MediaStore.Audio.Media.IS_ALARM + " != 0 OR " +
                        MediaStore.Audio.Media.IS_MUSIC + " != 0";
                break;
            default:
                selection = MediaStore.Audio.Media.IS_RINGTONE + " != 0 OR " + MediaStore.Audio.Media.IS_ALARM + " != 0";
                break;
        }

        // Initialize the MediaStore query projection.
        final String[] projection = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION
        };

        // The cursor reads below use the projection's positions (0 title, 1 artist, 2 file path, 3
        // duration), so reordering the projection breaks them. Music-like actions query only the
        // external volume; other actions query both volumes.
        Uri[] allUri = activity.actionType.equals("actionMusic") || activity.actionType.equals("actionPlaylist") ||
                activity.actionType.equals("actionRandom") ? new Uri[] { MediaStore.Audio.Media.EXTERNAL_CONTENT_URI } :
                new Uri[] { MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.INTERNAL_CONTENT_URI };

        // This is a list of URIs that will have to be dealt with if the max music list size limit
        // has been reached.
        final Set<String> extras = new HashSet<>();

        // extras holds locations that must appear even past the limit: the single selected
        // location for music and ringtone actions, or every non-blank selected key otherwise.
        if (activity.actionType.equals("actionMusic") || activity.actionType.equals("actionRingtone")) {
            final String resource = activity.selectedLocation;

            if (resource != null && !resource.trim().isEmpty())
                extras.add(activity.selectedLocation);
        }

        else {
            for (String uri : activity.selectedKeys) {
                if (uri != null && !uri.trim().isEmpty())
                    extras.add(uri);
            }
        }

        // Get the limit for the number of music items allowed.
        final int limit = Utility.getMemoryBasedLimit(activity);
        // Counts every row returned, including rows skipped for missing fields or for the limit,
        // so it reflects the library size rather than the list size.
        int musicListSize = 0;

        for (Uri uri : allUri) {
            // try-with-resources closes each cursor; an exception on one volume is logged and the
            // loop still moves on to the next.
            try (final Cursor cursor = activity.getContentResolver().query(uri, projection, selection, null, null, null)) {
                musicListSize += (cursor == null ? 0 : cursor.getCount());

                if (cursor != null && cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        // Make sure there are no null fields.
                        if (cursor.getString(0) == null ||
                                cursor.getString(0).trim().isEmpty() ||
                                cursor.getString(0).trim().equals("<unknown>") ||
                                cursor.getString(2) == null || cursor.getString(2).trim().isEmpty())
                            continue;

                        // If the limit has been hit, then allow only previous URIs to be added.
                        if (stations.size() >= limit) {
                            // If no previous URIs were given and the limit has been hit,
                            // then stop reading this volume.
                            if (extras.isEmpty())
                                 break;

                            // Past the limit, only rows whose path is still in extras get through,
                            // and remove both tests for and consumes the entry. For example, with
                            // limit 500 and one selected file found as row 900, that file still
                            // joins the list. With no extras, the break ends only this volume, and
                            // the next volume's loop breaks at its first valid row.
                            if (!extras.remove(cursor.getString(2)))
                                continue;
                        }

                        // The location has been found, so it no longer needs a separate lookup.
                        extras.remove(cursor.getString(2));

                        // Keys come from buildKey, so two rows with the same title and artist
                        // collapse into one entry and the later row wins; the size check therefore
                        // counts distinct keys.
                        stations.put(buildKey(cursor.getString(0), cursor.getString(1)),
                                new MusicItem(cursor.getString(0), cursor.getString(1),
                                        cursor.getString(2), cursor.getString(3)));
                    }
                }
            }
            catch (Exception ex) {
                Logger2.logException("MusicPreferenceActivity", "getMusicList() - error trying to retrieve " +
                        "music list", ex);
                Utility.logMiscError(activity, "music_preference_music_list_external_volume");
            }
        }

        // Library size is reported in buckets only for music and ringtone actions; for example,
        // 230 rows gives "201-300", 0 gives "0", and 50001 gives "50000+".
        if (activity.actionType.equals("actionMusic") ||
                activity.actionType.equals("actionRingtone")) {
            final Bundle params;

            if (musicListSize == 0)
                params = Utility.createItemBundle("0");
            else if (musicListSize <= 25)
                params = Utility.createItemBundle("1-25");
            else if (musicListSize <= 50)
                params = Utility.createItemBundle("26-50");
            else if (musicListSize <= 75)
                params = Utility.createItemBundle("51-75");
            else if (musicListSize <= 100)
                params = Utility.createItemBundle("76-100");
            else if (musicListSize <= 200)
                params = Utility.createItemBundle("101-200");
            else if (musicListSize <= 300)
                params = Utility.createItemBundle("201-300");
            else if (musicListSize <= 400)
                params = Utility.createItemBundle("301-400");
            else if (musicListSize <= 500)
                params = Utility.createItemBundle("401-500");
            else if (musicListSize <= 600)
                params = Utility.createItemBundle("501-600");
            else if (musicListSize <= 700)
                params = Utility.createItemBundle("601-700");
            else if (musicListSize <= 800)
                params = Utility.createItemBundle("701-800");
            else if (musicListSize <= 900)
                params = Utility.createItemBundle("801-900");
            else if (musicListSize <= 1000)
                params = Utility.createItemBundle("901-1000");
            else if (musicListSize <= 2000)
                params = Utility.createItemBundle("1001-2000");
            else if (musicListSize <= 3000)
                params = Utility.createItemBundle("2001-3000");
            else if (musicListSize <= 4000)
                params = Utility.createItemBundle("3001-4000");
            else if (musicListSize <= 5000)
                params = Utility.createItemBundle("4001-5000");
            else if (musicListSize <= 6000)
                params = Utility.createItemBundle("5001-6000");
            else if (musicListSize <= 7000)
                params = Utility.createItemBundle("6001-7000");
            else if (musicListSize <= 8000)
                params = Utility.createItemBundle("7001-8000");
            else if (musicListSize <= 9000)
                params = Utility.createItemBundle("8001-9000");
            else if (musicListSize <= 10000)
                params = Utility.createItemBundle("9001-10000");
            else if (musicListSize <= 20000)
                params = Utility.createItemBundle("10001-20000");
            else if (musicListSize <= 30000)
                params = Utility.createItemBundle("20001-30000");
            else if (musicListSize <= 40000)
                params = Utility.createItemBundle("30001-40000");
            else if (musicListSize <= 50000)
                params = Utility.createItemBundle("40001-50000");
            else
                params = Utility.createItemBundle("50000+");

            // The event name follows the action: music or ringtone.
            Utility.logAnalyticsEvent(activity, activity.actionType.equals("actionMusic") ? "storage_size_music" :
                    "storage_size_ringtone", params);
        }

        // Remove any URIs that point to built-in app resources.
        final String resourcePath = "android.resource://" + activity.getPackageName();
        // Locations containing this app's resource prefix are dropped from extras, so they are
        // neither searched in MediaStore nor rebuilt from saved entries below. The test uses
        // contains, so a match anywhere in the string counts.
        final Iterator<String> iterator = extras.iterator();

        while (iterator.hasNext()) {
            final String uri = iterator.next();

            if (!uri.contains(resourcePath))
                continue;

            iterator.remove();
        }

        // Selected locations not met in the first pass are looked up directly, past the limit and
        // with any of the four audio flags, so for example a saved notification sound is found
        // even under a music-only action.
        if (!extras.isEmpty()) {
            String selection2 = "";

            for (final String uri : extras) {
                if (!selection2.isEmpty())
                    selection2 += " OR ";

                // sqlEscapeString quotes each path; two leftovers a and b give "(_data = 'a' OR
                // _data = 'b') AND (...)".
                selection2 += MediaStore.Audio.Media.DATA + " = " + DatabaseUtils.sqlEscapeString(uri);
            }

            selection2 = "(" + selection2 + ") AND (" + MediaStore.Audio.Media.IS_MUSIC + " != 0 OR " +
                    MediaStore.Audio.Media.IS_RINGTONE + " != 0 OR " + MediaStore.Audio.Media.IS_ALARM + " != 0 OR " +
                    MediaStore.Audio.Media.IS_NOTIFICATION + " != 0)";

            // Both volumes are searched here, whatever the action type.
            allUri = new Uri[] { MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.INTERNAL_CONTENT_URI };

            for (Uri uri2 : allUri) {
                try (final Cursor cursor = activity.getContentResolver().query(uri2, projection, selection2, null, null, null)) {
                    if (cursor != null && cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            // Make sure there are no null fields.
                            if (cursor.getString(0) == null ||
                                    cursor.getString(0).trim().isEmpty() ||
                                    cursor.getString(0).trim().equals("<unknown>") ||
                                    cursor.getString(2) == null || cursor.getString(2).trim().isEmpty())
                                continue;

                            // Found paths leave extras so that the stored-entry fallback below
                            // skips them.
                            extras.remove(cursor.getString(2));

                            stations.put(buildKey(cursor.getString(0), cursor.getString(1)),
                                    new MusicItem(cursor.getString(0), cursor.getString(1),
                                            cursor.getString(2), cursor.getString(3)));
                        }
                    }
                } catch (Exception ex) {
                    Logger2.logException("MusicPreferenceActivity", "getMusicList() - error trying to retrieve " +
                            "subsequent music list", ex);
                    Utility.logMiscError(activity, "music_preference_music_list_subsequent_external_volume");
                }
            }
        }

        // Whatever is still in extras is rebuilt from entries stored in device-protected
        // preferences under the location string.
        for (String location : extras) {
            MusicItem musicItem = null;

            if (location == null || location.trim().isEmpty())
                Logger2.warn("MusicContentResolver", "getRetrievedMusic() - invalid location given");

            else {
                try {
                    // Each stored set holds prefixed lines such as "name: ...", and findKeySuffix
                    // picks the value after a prefix; sets with fewer than three entries are
                    // ignored, which leaves musicItem null.
                    final Set<String> elements = activity.createDeviceProtectedStorageContext().getSharedPreferences(
                            "MusicContentResolverPreferences", Context.MODE_PRIVATE)
                            .getStringSet(location, null);

                    // Check the integrity of the data set. It will be invalid if there is less than three entries.
                    if (elements != null && elements.size() >= 3)
                        musicItem = new MusicItem(
                                Utility.findKeySuffix("name: ", elements),
                                null,
                                Utility.findKeySuffix("location: ", elements),
                                Utility.findKeySuffix("duration: ", elements)
                        );
                } catch (Exception ex) {
                    Logger2.error("MusicContentResolver", "getRetrievedMusic() - exception trying to retrieve music: " +
                            ex.getMessage());
                    Utility.logMiscError(activity, "retrieve_music_content_resolver");
                }
            }
            // Unlike the MediaStore entries, the location is appended to the key, so two stored
            // items with the same name stay separate; the artist is null here, so the key's artist
            // part is Unknown.
            if (musicItem != null)
                stations.put(buildKey(musicItem.name, musicItem.artistGenre) + musicItem.location, musicItem);
        }

        // A single suffix is shared by every default entry built in this run.
        final String timestamp = "_" + System.currentTimeMillis();
        // Insertion order matters: default sounds go in first, then the sorted media entries, and
        // that order is what displayResults receives.
        final LinkedHashMap playlist = new LinkedHashMap();

        // Unless "actionRingtone", "actionMusic" or "actionRandom" was specified, build a list of
        // music items that reference the sounds bundled with the app.
        Set<MusicItem> soundOptions;

        // Any action besides the three named ones gets the fourteen sounds packaged with the app,
        // each addressed by a raw resource URI under this package.
        if (!activity.actionType.equals("actionRingtone") && !activity.actionType.equals("actionMusic") && !activity.actionType.equals("actionRandom")) {
            soundOptions = new LinkedHashSet<>();

            // The prefix joins the resource scheme, the package name and a separator, so each path
            // below names a raw resource of this app.
            final String appResourcePrefix = "android.resource://" + activity.getPackageName() + File.separator;
            final String title1 = activity.getString(R.string.sound_alarm_good_morning_music);
            final String path1 = appResourcePrefix + "raw/alarm_good_morning";
            final String title2 = activity.getString(R.string.sound_alarm_hip_hop_music);
            final String path2 = appResourcePrefix + "raw/alarm_hip_hop";
            final String title3 = activity.getString(R.string.sound_alarm_violins_music);
            final String path3 = appResourcePrefix + "raw/alarm_violins";
            final String title4 = activity.getString(R.string.sound_alarm_new_day_music);
            final String path4 = appResourcePrefix + "raw/alarm_new_day_music";
            final String title5 = activity.getString(R.string.sound_alarm_rock_and_roll_music);
            final String path5 = appResourcePrefix + "raw/alarm_rock_and_roll";
            final String title6 = activity.getString(R.string.sound_alarm_wake_up_music);
            final String path6 = appResourcePrefix + "raw/alarm_wake_up_music";
            final String title7 = activity.getString(R.string.sound_alarm_buzzing);
            final String path7 = appResourcePrefix + "raw/alarm_buzzing";
            final String title8 = activity.getString(R.string.sound_alarm_chirping_birds);
            final String path8 = appResourcePrefix + "raw/alarm_chirping_birds";
            final String title9 = activity.getString(R.string.sound_alarm_danger);
            final String path9 = appResourcePrefix + "raw/alarm_danger";
            final String title10 = activity.getString(R.string.sound_alarm_ocean_waves);
            final String path10 = appResourcePrefix + "raw/alarm_ocean_waves";
            final String title11 = activity.getString(R.string.sound_alarm_reveille_wake_up);
            final String path11 = appResourcePrefix + "raw/alarm_reveille_wake_up";
            final String title12 = activity.getString(R.string.sound_alarm_siren);
            final String path12 = appResourcePrefix + "raw/alarm_siren";
            final String title13 = activity.getString(R.string.sound_timer_tick_tock);
            final String path13 = appResourcePrefix + "raw/timer_tick_tock";
            final String title14 = activity.getString(R.string.sound_timer_countdown);
            final String path14 = appResourcePrefix + "raw/timer_countdown";

            // The artist is the literal "<unknown>", and the last argument fills the slot that
            // MediaStore rows fill from the duration column; the linked set keeps insertion order,
            // which becomes list order.
            soundOptions.add(new MusicItem(title1, "<unknown>", path1, "142890"));
            soundOptions.add(new MusicItem(title2, "<unknown>", path2, "124947"));
            soundOptions.add(new MusicItem(title3, "<unknown>", path3, "145502"));
            soundOptions.add(new MusicItem(title4, "<unknown>", path4, "31112"));
            soundOptions.add(new MusicItem(title5, "<unknown>", path5, "94433"));
            soundOptions.add(new MusicItem(title6, "<unknown>", path6, "51026"));
            soundOptions.add(new MusicItem(title7, "<unknown>", path7, "18887"));
            soundOptions.add(new MusicItem(title8, "<unknown>", path8, "22518"));
            soundOptions.add(new MusicItem(title9, "<unknown>", path9, "30929"));
            soundOptions.add(new MusicItem(title10, "<unknown>", path10, "31843"));
            soundOptions.add(new MusicItem(title11, "<unknown>", path11, "31765"));
            soundOptions.add(new MusicItem(title12, "<unknown>", path12, "21734"));
            soundOptions.add(new MusicItem(title13, "<unknown>", path13, "30824"));
            soundOptions.add(new MusicItem(title14, "<unknown>", path14, "14759"));
        }

        // Otherwise use the default sounds, alarm sounds when the sound type is an alarm.
        else
            soundOptions = Utility.getSoundOptions(activity, activity.soundType.toLowerCase().contains(
                    "alarm"));

        // Default keys are "APP_DEFAULT_RINGTONE_" plus the upper-cased name plus the run suffix;
        // two sounds with the same name would share a key, and the later one would win.
        for (MusicItem item2 : soundOptions) {
            playlist.put("APP_DEFAULT_RINGTONE_" + item2.name.toUpperCase() + timestamp, item2);
        }

        // putAll walks the TreeMap in key order, so the media entries follow the defaults
        // alphabetically.
        playlist.putAll(stations);

        // stations now refers to the combined map; the sorted map is no longer held.
        stations = playlist;
    }

    /**
     * The name must be non-null. Both parts are trimmed and upper-cased, and a null or blank
     * artist becomes Unknown: (" Song ", null) gives "SONG_Unknown", and ("Song", "Band") gives
     * "SONG_BAND".
     */
    public static String buildKey(String name, String artist) {
        return name.trim().toUpperCase() + "_" + (artist == null || artist.trim().isEmpty() ? "Unknown" : artist.trim().toUpperCase());
    }
}

package app.radio;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TreeMap;

import app.alarm.SettingsManager;
import app.compat.Utility;
import app.listeners.MusicItem;
import app.logging.Logger2;

/**
 * Reads the radio directory's station lists.
 */
public final class RadioStationParser {

    /** Logs a radio error event named error, such as "info_404". */
    public static void logEvent(Context context, String error) {
        Utility.logAnalyticsEvent(context, "radio_error", Utility.createItemBundle(error));
    }

    /**
     * The directory's or stream host's fixed url, with its scheme and host replaced by the setting
     * "pref_general_RadioDirectoryUrl" when that is set (the local replacement in stubs/radiodirectory).
     */
    public static String directoryUrl(Context context, String url) {
        String server = SettingsManager.getStringPref(context, "pref_general_RadioDirectoryUrl");
        return server == null || server.isEmpty() ? url : server + url.substring(url.indexOf('/', "http://".length()));
    }

    /** The JSON object read from the stream, or null if it holds none. */
    public static JSONObject parseJson(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            Logger2.error("RadioStationParser", "parseJson() - unable to read the response: " + e.getMessage());
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The MP3 stations of the list at url, keyed by their upper-case call sign, or null on an
     * error. The response holds "success" and a "result" array of objects with "stations".
     */
    public final TreeMap<String, MusicItem> loadStations(Context context, String url) {
        TreeMap<String, MusicItem> stations = new TreeMap<>();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(directoryUrl(context, url)).openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger2.error("RadioStationParser", "getStations() - error connecting, code: " + connection.getResponseCode());
                logEvent(context, "stations_" + connection.getResponseCode());
                return null;
            }
            JSONObject response = parseJson(new BufferedInputStream(connection.getInputStream()));
            if (response == null || !response.getBoolean("success")) {
                return stations;
            }
            int limit = Utility.getMemoryBasedLimit(context);
            JSONArray results = response.getJSONArray("result");
            for (int i = 0; i < results.length(); i++) {
                JSONArray stationArray = results.getJSONObject(i).getJSONArray("stations");
                for (int j = 0; j < stationArray.length(); j++) {
                    if (stations.size() >= limit) {
                        return stations;
                    }
                    JSONObject station = stationArray.getJSONObject(j);
                    String callsign = trimToNull(station.optString("callsign", null));
                    String stationId = trimToNull(station.optString("station_id", null));
                    String encoding = trimToNull(station.optString("encoding", null));
                    if (callsign == null || stationId == null || encoding == null || !encoding.equalsIgnoreCase("MP3")) {
                        continue;
                    }
                    String genre = trimToNull(station.optString("genre", null));
                    MusicItem item = new MusicItem(callsign, genre != null ? genre.replace("Music, ", "") : null,
                            directoryUrl(context, "http://stream.dar.fm/" + stationId), null);
                    item.stationId = Integer.valueOf(stationId);
                    stations.put(callsign.toUpperCase(), item);
                }
            }
            return stations;
        } catch (Exception e) {
            Logger2.error("RadioStationParser", "getStations() - error trying to get stations: " + e.getMessage());
            logEvent(context, "stations_" + e.getClass().getSimpleName().toLowerCase());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The genre as a station row shows it: trimmed, or null when there is none. */
    public final String formatGenre(String genre) {
        return trimToNull(genre);
    }

    private static String trimToNull(String value) {
        return value != null && !value.equals("null") && !value.trim().isEmpty() ? value.trim() : null;
    }
}

package radiodirectory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the internet radio directory (api.dar.fm) and its stream host (stream.dar.fm),
 * which can't be reached here: a small HTTP server on 127.0.0.1 that answers the requests the app
 * sends from the station list below, in the JSON the app parses. playlist.php lists the MP3
 * stations by country, genre, call sign (with * wildcards) or city; darstations.php lists the
 * stations near a latitude and longitude, or one station's details by station_id; /ID streams
 * station ID as a short WAV tone. The tests and the start run it and point the setting
 * "pref_general_RadioDirectoryUrl" at url().
 */
public final class RadioDirectoryServer {

    /** call sign, station id, encoding, genre, city, state, country, language, latitude, longitude, description. */
    private static final String[][] STATIONS = {
            {"KXRK", "1001", "MP3", "Music, Rock", "Salt Lake City", "UT", "US", "English", "40.76", "-111.89", "Alternative rock"},
            {"WQXR", "1002", "MP3", "Music, Classical", "New York", "NY", "US", "English", "40.71", "-74.01", "Classical music"},
            {"KUTX", "1003", "MP3", "Music, Rock", "Austin", "TX", "US", "English", "30.27", "-97.74", "Music from Austin"},
            {"WNYC", "1004", "MP3", "News", "New York", "NY", "US", "English", "40.72", "-74.00", "Public radio news"},
            {"KJZZ", "1005", "AAC", "News", "Phoenix", "AZ", "US", "English", "33.45", "-112.07", "News and talk"},
            {"CBCM", "1006", "MP3", "Music, Jazz", "Toronto", "ON", "CA", "English", "43.65", "-79.38", "Jazz"},
            {"FIPR", "1007", "MP3", "Music, Jazz", "Paris", "", "FR", "French", "48.86", "2.35", "Eclectic music"},
    };

    private static HttpServer server;

    /** Starts the server on a free port of 127.0.0.1, once. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", RadioDirectoryServer::handle);
            server.start();
        }
        return url();
    }

    public static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json";
        try {
            if (path.equals("/playlist.php")) {
                body = stations(query.get("q"), null, null).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/darstations.php")) {
                body = stations(null, query.get("station_id"),
                        query.containsKey("latitude") ? new String[]{query.get("latitude"), query.get("longitude")} : null)
                        .toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("/\\d+") && find(path.substring(1)) != null) {
                body = tone();
                type = "audio/wav";
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The stations matching the search q ("+MP3@country+US+@genre+Rock+"), the id, or the position within one degree. */
    private static JSONObject stations(String q, String stationId, String[] position) throws Exception {
        Map<String, String> terms = new HashMap<>();
        if (q != null) {
            for (String term : q.split("@")) {
                String[] parts = term.trim().split(" ", 2);
                if (parts.length == 2) {
                    terms.put(parts[0].toLowerCase(Locale.US), parts[1].trim().toLowerCase(Locale.US));
                }
            }
        }
        JSONArray list = new JSONArray();
        for (String[] s : STATIONS) {
            boolean match = (stationId == null || s[1].equals(stationId))
                    && (!terms.containsKey("country") || s[6].equalsIgnoreCase(terms.get("country")))
                    && (!terms.containsKey("genre") || s[3].toLowerCase(Locale.US).contains(terms.get("genre")))
                    && (!terms.containsKey("city") || s[4].equalsIgnoreCase(terms.get("city")))
                    && (!terms.containsKey("callsign") || s[0].toLowerCase(Locale.US).matches(terms.get("callsign").replace("*", ".*")))
                    && (position == null || Math.abs(Double.parseDouble(position[0]) - Double.parseDouble(s[8]))
                            + Math.abs(Double.parseDouble(position[1]) - Double.parseDouble(s[9])) < 1.0);
            if (match) {
                list.put(new JSONObject().put("callsign", s[0]).put("station_id", s[1]).put("encoding", s[2])
                        .put("genre", s[3]).put("city", s[4]).put("state", s[5]).put("country", s[6])
                        .put("language", s[7]).put("description", s[10]));
            }
        }
        return new JSONObject().put("success", list.length() > 0)
                .put("result", new JSONArray().put(new JSONObject().put("stations", list)));
    }

    private static String[] find(String stationId) {
        for (String[] s : STATIONS) {
            if (s[1].equals(stationId)) {
                return s;
            }
        }
        return null;
    }

    /** A URL's query parameters, their values decoded (the weather server reads its requests with it too). */
    public static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /** One second of a 440 Hz tone, 8 kHz 8-bit mono WAV. */
    private static byte[] tone() {
        int samples = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeInt(out, 1 | (1 << 16));
        writeInt(out, 8000);
        writeInt(out, 8000);
        writeInt(out, 1 | (8 << 16));
        writeAscii(out, "data");
        writeInt(out, samples);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        out.write(text.getBytes(StandardCharsets.US_ASCII), 0, text.length());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            out.write(value >> (8 * i) & 0xff);
        }
    }
}

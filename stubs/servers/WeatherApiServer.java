package servers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import radiodirectory.RadioDirectoryServer;

/**
 * A small local replacement for the weather API that AppUtils.fetchWeather calls (the real one can't
 * be reached here). It serves GET /data/2.5/weather?lat=..&lon=.. on 127.0.0.1 with the current
 * weather of the nearest place in its table, in the JSON form WeatherResponse.parseWeatherJson
 * reads (name, weather[0].id, main.temp in Kelvin, wind.speed); without lat and lon it answers 400.
 * start() sets the system property "weather.api" that fetchWeather reads to this server's address.
 */
public final class WeatherApiServer {
    /** Name, latitude, longitude, condition id, temperature (K), wind speed (m/s). */
    static final Object[][] PLACES = {
            {"London", 51.51, -0.13, 500, 283.15, 5.1},
            {"Berlin", 52.52, 13.40, 800, 276.15, 3.0},
            {"New York", 40.71, -74.01, 803, 272.15, 7.2},
            {"Sydney", -33.87, 151.21, 800, 297.15, 4.4},
            {"Moscow", 55.76, 37.62, 600, 263.15, 2.5},
    };

    private WeatherApiServer() {
    }

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/data/2.5/weather", exchange -> {
            Map<String, String> query = RadioDirectoryServer.parseQuery(exchange.getRequestURI().getRawQuery());
            int status = 200;
            String body;
            try {
                body = weatherAt(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
            } catch (RuntimeException e) {
                status = 400;
                body = "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("weather.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/weather");
        return server;
    }

    static String weatherAt(double lat, double lon) {
        Object[] nearest = null;
        double best = Double.MAX_VALUE;
        for (Object[] place : PLACES) {
            double dLat = lat - (double) place[1];
            double dLon = lon - (double) place[2];
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = place;
            }
        }
        return "{\"name\":\"" + nearest[0] + "\",\"weather\":[{\"id\":" + nearest[3] + "}],\"main\":{\"temp\":" + nearest[4]
                + "},\"wind\":{\"speed\":" + nearest[5] + "}}";
    }
}

package app.alarm.ui2;

import android.content.Context;
import android.content.SharedPreferences;

import com.midara.alarmclock.R;

import java.util.Calendar;
import java.util.TreeMap;

import org.json.JSONObject;

import app.logging.Logger2;
import app.compat.Utility;

/**
 * Baseline class used to store the results from weather responses.
 */
public final class WeatherResponse {

    public long sunrise;
    public long sunset;
    public String temperatureCelsius;
    public String temperatureFahrenheit;
    public String city;
    public String conditionLabel = null;
    public Integer conditionIcon = null;
    public int conditionCode;
    public double windSpeed;

    /**
     * Helper function that determines the weather condition label and icon from the
     * condition code, the wind speed and the time of day.
     * <p>
     * If a weather condition cannot be determined, the returned map is empty.
     *
     * @param ctx           {@link Context}
     * @param conditionCode weather condition code
     * @param windSpeed     wind speed in meters per second
     * @param sunrise       time of sunrise in seconds
     * @param sunset        time of sunset in seconds
     * @return condition with a string (descriptor) to Integer (icon)
     */
    public static TreeMap determineConditions(Context ctx, int conditionCode,
                                              double windSpeed, long sunrise, long sunset) {
        // Holds at most one entry, so callers take its only key as the label.
        TreeMap<String, Integer> map = new TreeMap<>();
        Integer icon = null;
        String condition = "";

        // storms take priority, then strong wind (above 13.4112 m/s, i.e. 30 mph)
        if (conditionCode >= 200 && conditionCode <= 299) {
            condition = ctx.getString(R.string.dismiss_screen_weather_stormy);
            icon = R.drawable.icon_weather_stormy;
        } else if (windSpeed > 13.4112) {
            condition = ctx.getString(R.string.dismiss_screen_weather_windy);
            icon = R.drawable.icon_weather_windy;
        } else if ((conditionCode >= 300 && conditionCode <= 399) ||
                (conditionCode >= 500 && conditionCode <= 599)) {
            condition = ctx.getString(R.string.dismiss_screen_weather_rainy);
            icon = R.drawable.icon_weather_rainy;
        } else if (conditionCode >= 600 && conditionCode <= 699) {
            condition = ctx.getString(R.string.dismiss_screen_weather_snowy);
            icon = R.drawable.icon_weather_icy_snowy;
        } else if (conditionCode >= 700 && conditionCode <= 799) {
            // codes 701 and 741 are shown as fog, the rest of the group as haze
            condition = (conditionCode == 701 || conditionCode == 741) ?
                    ctx.getString(R.string.dismiss_screen_weather_foggy) :
                    ctx.getString(R.string.dismiss_screen_weather_hazy);
            // Day and night icons exist only for the 700 group and code 800.
            icon = WeatherResponse.isDaytime(sunrise, sunset) ?
                    R.drawable.icon_weather_hazy_foggy_day :
                    R.drawable.icon_weather_hazy_foggy_night;
        } else if (conditionCode == 800) {
            condition = ctx.getString(R.string.dismiss_screen_weather_clear);
            icon = WeatherResponse.isDaytime(sunrise, sunset) ?
                    R.drawable.icon_weather_clear_day :
                    R.drawable.icon_weather_clear_night;
        } else if (conditionCode >= 801 && conditionCode <= 804) {
            condition = ctx.getString(R.string.dismiss_screen_weather_cloudy);
            icon = R.drawable.icon_weather_cloudy;
        }

        // Codes outside the listed ranges, such as 100 or 805, leave the label empty and give an
        // empty map.
        if (!condition.isEmpty() && icon != null) {
            map.put(condition, icon);

        } else {
            // weather is not identifiable, skip this entry in the response.
            Logger2.logWarning("WeatherResponse",
                    "determineWeatherConditions() - unable to determine weather, condition: " +
                            conditionCode);
        }
        return map;
    }

    /**
     * Helper function used to retrieve the cached weather response.
     *
     * @param ctx                {@link Context}
     * @param showExpiredWeather when true, a cache up to six hours old is accepted,
     *                           otherwise up to two hours
     * @return if populated, weather response from cache
     */
    public static WeatherResponse getCachedWeather(Context ctx, boolean showExpiredWeather) {
        SharedPreferences sharedPreferences =
                ctx.createDeviceProtectedStorageContext().
                        getSharedPreferences("WeatherResponseSharedPreferences",
                                Context.MODE_PRIVATE);
        // Both limits fit in an int: 6 hours is 21,600,000 ms.
        long timeFilter = showExpiredWeather ?
                6 * 60 * 60 * 1000 /* 6 hours */ :
                2 * 60 * 60 * 1000 /* 2 hours */;

        long timeCurrent = sharedPreferences.getLong("currentTimeMillis", 0);
        long timeExpired = (timeCurrent + timeFilter);

        // A stored time of 0 means nothing was ever cached. For a cache written at T, the 2 hour
        // limit accepts reads until T + 7,200,000 ms.
        if (timeCurrent == 0 || System.currentTimeMillis() > timeExpired) {
            // cache is non populated or expired
            Logger2.logWarning("WeatherResponse",
                    "getCachedWeatherResponse() - weather cache " +
                            (showExpiredWeather ? "expired" : "needs refreshing"));
            return null;
        }

        WeatherResponse response = new WeatherResponse();
        response.temperatureCelsius = sharedPreferences.
                getString("temperatureCelsius", null);
        response.temperatureFahrenheit = sharedPreferences.
                getString("temperatureFahrenheit", null);
        response.city = sharedPreferences.
                getString("city", null);
        // The speed comes back as the whole number written by cacheWeather. For example, 13.45 m/s
        // is windy when fresh but reads back as 13, which is not windy.
        response.windSpeed = (double) sharedPreferences.
                getInt("windSpeedMetersPerSecond", -1);
        // Missing entries default to -1. A condition of -1 matches no range, and a sunrise or
        // sunset of -1 makes isDaytime use the clock hour.
        response.conditionCode = sharedPreferences.
                getInt("condition", -1);
        response.sunrise = sharedPreferences.
                getLong("sunrise", -1);
        response.sunset = sharedPreferences.
                getLong("sunset", -1);

        // derive the condition label and icon from the cached values
        TreeMap<String, Integer> weather = WeatherResponse.determineConditions(ctx,
                response.conditionCode, response.windSpeed, response.sunrise, response.sunset);
        if (!weather.isEmpty()) {
            // Runs at most once, since the map has at most one key.
            for (String key : weather.keySet()) {
                response.conditionLabel = key;
                response.conditionIcon = weather.get(response.conditionLabel);
            }
        }

        // verify the weather response is complete
        if (response.temperatureCelsius != null &&
                response.temperatureFahrenheit != null &&
                response.city != null) {

            return response;
        }

        // the weather response was not properly cached
        Logger2.logError("WeatherResponse", "getCachedWeatherResponse() - weather not cached");
        return null;
    }

    /**
     * Helper function used to parse the JSON response from the weather API result.
     *
     * @param ctx      {@link Context}
     * @param response JSON response
     * @return weather response parsed from the JSON response
     */
    public static WeatherResponse parseWeatherJson(Context ctx, JSONObject response) {
        try {
            WeatherResponse values = new WeatherResponse();
            // Name, weather[0].id and main.temp are required; if any is missing, control goes to
            // the outer catch and null is returned. Wind and sys are optional.
            values.city = response.getString("name");
            values.conditionCode = response.getJSONArray("weather").
                    getJSONObject(0).getInt("id");
            try {
                values.windSpeed = response.getJSONObject("wind").getDouble("speed");

            } catch (Exception error) {
                Logger2.logWarning("WeatherResponse",
                        "getWeatherFromJson() - failed to retrieve wind speed: " +
                                error.getMessage());
                // A missing wind speed counts as calm, so it never triggers the windy label.
                values.windSpeed = 0D;
            }

            try {
                values.sunrise = response.getJSONObject("sys").getLong("sunrise");
                values.sunset = response.getJSONObject("sys").getLong("sunset");

            } catch (Exception error) {
                Logger2.logError("WeatherResponse",
                        "getWeatherFromJson() - failed to retrieve sunrise/sunset: " +
                                error.getMessage());
                // sunrise/sunset -1 will cause to calculate based on relative clock time
                values.sunrise = -1;
                values.sunset = -1;
            }

            // derive the condition label and icon from the parsed values
            TreeMap<String, Integer> conditions = WeatherResponse.determineConditions(ctx,
                    values.conditionCode, values.windSpeed, values.sunrise, values.sunset);
            if (!conditions.isEmpty()) {
                for (String condition : conditions.keySet()) {
                    values.conditionLabel = condition;
                    values.conditionIcon = conditions.get(values.conditionLabel);
                }
            }

            // weather values are retrieved in Kelvin, must switch to both
            // Celsius and Fahrenheit
            double temperatureKelvin = response.getJSONObject("main")
                    .getDouble("temp");
            // temperatures are rounded to whole numbers
            values.temperatureCelsius = Integer.toString(
                    (int) Math.rint((temperatureKelvin - 273.15)));
            // For example, 293.15 K gives 20 °C and 9 * 293.15 / 5 - 459.67 = 68 °F. Math.rint
            // rounds exact halves to the even number.
            values.temperatureFahrenheit = Integer.toString(
                    (int) Math.rint((((9 * temperatureKelvin) / 5) - 459.67)));
            return values;


        } catch (Exception error) {
            Logger2.logError("WeatherResponse",
                    "getWeatherFromJson() - error converting the JSON: " + error.getMessage());
            Utility.logMiscError(ctx, "weather_response_from_json");
            return null;
        }
    }

    /**
     * Helper function to determine if it is day or nighttime.
     * <p>
     * If sunrise or sunset is -1, then it will use basic logic to determine,
     * otherwise it will take sunrise and sunset as more accurate references.
     *
     * @param sunrise the time of sunrise in seconds
     * @param sunset  the time of sunset in seconds
     * @return true when the time is daytime
     */
    public static boolean isDaytime(long sunrise, long sunset) {
        // Sunrise and sunset are compared in seconds since the epoch, so the current time is
        // divided by 1000.
        long currentDayTimeSeconds =
                (System.currentTimeMillis() / 1000);
        if (sunrise == -1 || sunset == -1) {
            // there was an issue using sunrise and sunset, use relative clock time instead
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Fallback daytime is hours 6 to 20 in local time, so 5:59 and 21:00 count as night.
            return (hour > 5 && hour < 21);

        } else {
            // Sunrise is inclusive and sunset exclusive. A pair from an earlier day makes every
            // current time night.
            return (currentDayTimeSeconds >= sunrise && currentDayTimeSeconds < sunset);
        }
    }

    /**
     * Caches the weather response.
     * <p>
     * The cache will be read by {@link #getCachedWeather(Context, boolean)}
     *
     * @param ctx     {@link Context}
     * @param weather weather values to be cached
     */
    public static void cacheWeather(Context ctx, WeatherResponse weather) {
        Logger2.logWarning("WeatherResponse", "cacheWeatherResponse() - updated weather cache");
        SharedPreferences sharedPreferences =
                ctx.createDeviceProtectedStorageContext().
                        getSharedPreferences("WeatherResponseSharedPreferences",
                                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("temperatureCelsius", weather.temperatureCelsius);
        edit.putString("temperatureFahrenheit", weather.temperatureFahrenheit);
        edit.putString("city", weather.city);
        // wind speed is stored rounded to an integer
        edit.putInt("windSpeedMetersPerSecond", (int) Math.rint(weather.windSpeed));
        edit.putInt("condition", weather.conditionCode);
        edit.putLong("sunrise", weather.sunrise);
        edit.putLong("sunset", weather.sunset);
        // getCachedWeather measures the cache age from this time. apply writes asynchronously.
        edit.putLong("currentTimeMillis", System.currentTimeMillis());
        edit.apply();
    }
}

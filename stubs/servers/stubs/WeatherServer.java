package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

/**
 * Stand-in for the weather server (city search, locating by position, current conditions, 5-day
 * and 24-hour forecasts) on 127.0.0.1. It answers in the server's JSON shapes from its own data
 * file, stubs/servers/stubs/weather-cities.json. Start it, then point the app at it with the
 * setting "dulauncher.weather.url" (see {@link #start()}).
 */
public final class WeatherServer extends StubServer {
    private static final long HOUR = 3600L;
    private final JsonArray cities;

    public WeatherServer(String dataFile) throws IOException {
        super("dulauncher.weather.url");
        cities = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8), JsonArray.class);
    }

    /** Starts a server on a free port and sets "dulauncher.weather.url" to it. */
    public static WeatherServer start() throws IOException {
        return new WeatherServer("stubs/servers/stubs/weather-cities.json").serve("");
    }

    @Override
    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String q = form(ex.getRequestURI().getRawQuery()).get("q");
        Object reply = null;
        if (path.equals("/locations/v1/cities/search")) {
            reply = search(q == null ? "" : q);
        } else if (path.equals("/locations/v1/cities/geoposition/search") && q != null) {
            String[] ll = q.split(",");
            reply = nearest(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
        } else {
            String key = path.substring(path.lastIndexOf('/') + 1);
            JsonObject city = byKey(key);
            if (city != null && path.startsWith("/currentconditions/v1/")) {
                reply = current(city);
            } else if (city != null && path.startsWith("/forecasts/v1/daily/5day/")) {
                reply = daily(city);
            } else if (city != null && path.startsWith("/forecasts/v1/hourly/24hour/")) {
                reply = hourly(city);
            }
        }
        sendJson(ex, reply == null ? 404 : 200, reply == null ? "{\"Message\":\"not found\"}" : reply);
    }

    private JsonObject byKey(String key) {
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getAsJsonObject().get("Key").getAsString().equals(key)) {
                return cities.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject location(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("Key", c.get("Key").getAsString());
        o.addProperty("LocalizedName", c.get("LocalizedName").getAsString());
        JsonObject country = new JsonObject();
        country.addProperty("LocalizedName", c.get("Country").getAsString());
        o.add("Country", country);
        JsonObject geo = new JsonObject();
        geo.addProperty("Latitude", c.get("Latitude").getAsDouble());
        geo.addProperty("Longitude", c.get("Longitude").getAsDouble());
        o.add("GeoPosition", geo);
        return o;
    }

    private JsonArray search(String q) {
        JsonArray out = new JsonArray();
        String needle = q.trim().toLowerCase(Locale.ROOT);
        for (int i = 0; i < cities.size() && needle.length() > 0; i++) {
            JsonObject c = cities.get(i).getAsJsonObject();
            if (c.get("LocalizedName").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                out.add(location(c));
            }
        }
        return out;
    }

    private JsonObject nearest(double lat, double lng) {
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (int i = 0; i < cities.size(); i++) {
            JsonObject c = cities.get(i).getAsJsonObject();
            double d = Math.pow(c.get("Latitude").getAsDouble() - lat, 2)
                    + Math.pow(c.get("Longitude").getAsDouble() - lng, 2);
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best == null ? null : location(best);
    }

    private static JsonArray current(JsonObject c) {
        JsonArray now = c.getAsJsonArray("Now");
        JsonObject o = new JsonObject();
        o.addProperty("EpochTime", System.currentTimeMillis() / 1000);
        o.addProperty("WeatherText", now.get(2).getAsString());
        o.addProperty("WeatherIcon", now.get(1).getAsInt());
        o.add("Temperature", temperature(now.get(0).getAsDouble(), "Metric"));
        o.addProperty("RelativeHumidity", now.get(3).getAsInt());
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    private static JsonObject temperature(double celsius, String name) {
        JsonObject v = new JsonObject();
        v.addProperty("Value", celsius);
        v.addProperty("Unit", "C");
        v.addProperty("UnitType", 17);
        JsonObject t = new JsonObject();
        t.add(name, v);
        return t;
    }

    private static long startOfDay() {
        long now = System.currentTimeMillis() / 1000;
        return now - now % (24 * HOUR);
    }

    private static JsonObject daily(JsonObject c) {
        JsonArray days = c.getAsJsonArray("Daily");
        JsonArray list = new JsonArray();
        for (int i = 0; i < days.size(); i++) {
            JsonArray d = days.get(i).getAsJsonArray();
            JsonObject t = temperature(d.get(0).getAsDouble(), "Maximum");
            t.add("Minimum", temperature(d.get(1).getAsDouble(), "Minimum").get("Minimum"));
            JsonObject day = new JsonObject();
            day.addProperty("Icon", d.get(2).getAsInt());
            day.addProperty("IconPhrase", d.get(3).getAsString());
            JsonObject f = new JsonObject();
            f.addProperty("EpochDate", startOfDay() + i * 24 * HOUR);
            f.add("Temperature", t);
            f.add("Day", day);
            list.add(f);
        }
        JsonObject o = new JsonObject();
        o.add("DailyForecasts", list);
        return o;
    }

    /** The next 24 hours, warmest at 14:00 and coolest at 02:00 between today's extremes. */
    private static JsonArray hourly(JsonObject c) {
        JsonArray today = c.getAsJsonArray("Daily").get(0).getAsJsonArray();
        double max = today.get(0).getAsDouble();
        double min = today.get(1).getAsDouble();
        long hour = System.currentTimeMillis() / 1000 / HOUR * HOUR + HOUR;
        JsonArray out = new JsonArray();
        for (int i = 0; i < 24; i++) {
            long t = hour + i * HOUR;
            int h = (int) (t % (24 * HOUR) / HOUR);
            double temp = (max + min) / 2 + (max - min) / 2 * Math.cos((h - 14) * Math.PI / 12);
            JsonObject o = new JsonObject();
            o.addProperty("EpochDateTime", t);
            o.addProperty("DateTime", String.valueOf(t));
            o.addProperty("WeatherIcon", h >= 6 && h < 19 ? today.get(2).getAsInt() : 33);
            o.addProperty("IconPhrase", today.get(3).getAsString());
            o.addProperty("IsDaylight", h >= 6 && h < 19);
            o.add("Temperature", temperature(Math.round(temp * 10) / 10.0, "x").get("x"));
            out.add(o);
        }
        return out;
    }
}

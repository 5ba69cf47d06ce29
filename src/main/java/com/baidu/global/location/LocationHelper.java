/*
 * A process-wide helper built on the application context. startLocating takes the last known fix
 * on the caller's thread, looks its city up on a background thread and posts the result to weakly
 * held listeners on the main thread. searchCities is a blocking lookup that the caller runs off
 * the main thread. The volatile locating flag both blocks a second concurrent lookup and lets
 * stopLocating drop a result still in flight.
 */
package com.baidu.global.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the device's city (last known position, looked up on the weather server) and searches
 * cities by name. Listeners are told on the main thread.
 */
public final class LocationHelper {
    private static LocationHelper instance;
    /**
     * Static, so listeners outlive instances. The entries are weak so that a forgotten listener
     * can be collected, and cleared entries are skipped when notifying.
     */
    private static final List<WeakReference<LocationCallback>> listeners =
            new ArrayList<WeakReference<LocationCallback>>();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean locating;

    private LocationHelper(Context context) {
        // Falls back to the given context when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public static void addListener(WeakReference<LocationCallback> ref) {
        synchronized (listeners) {
            // WeakReference does not override equals, so only the same reference object is caught
            // as a duplicate, and removeListener needs that same object too.
            if (!listeners.contains(ref)) {
                listeners.add(ref);
            }
        }
    }

    public static void removeListener(WeakReference<LocationCallback> ref) {
        synchronized (listeners) {
            listeners.remove(ref);
        }
    }

    /** The city used when locating fails: no city, so nothing is fetched for it. */
    public static CityInfo defaultCity() {
        return new CityInfo("", -999.0, -999.0, "CURRENT_LOATION");
    }

    public void startLocating() {
        if (locating) {
            return;
        }
        locating = true;
        // Read here, on the caller's thread, before the network lookup moves to the worker thread.
        final Location location = lastKnownLocation();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // No fix means no request is made and listeners get a failure notice.
                CityInfo city = location == null ? null : findCity(location.getLatitude(), location.getLongitude());
                // After stopLocating the result is dropped and no listener is told.
                if (locating) {
                    locating = false;
                    notifyListeners(city);
                }
            }
        }).start();
    }

    public void stopLocating() {
        locating = false;
    }

    private Location lastKnownLocation() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are checked, and the first one with a stored fix wins,
            // however old that fix is.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) {
                    return l;
                }
            }
        } catch (SecurityException e) {
            // no location permission: locating fails
        }
        return null;
    }

    private void notifyListeners(final CityInfo city) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<WeakReference<LocationCallback>> copy;
                synchronized (listeners) {
                    // The copy lets callbacks add or remove listeners while being notified, and
                    // the lock is not held while they run.
                    copy = new ArrayList<WeakReference<LocationCallback>>(listeners);
                }
                for (WeakReference<LocationCallback> ref : copy) {
                    LocationCallback cb = ref.get();
                    if (cb == null) {
                        continue;
                    }
                    if (city != null) {
                        cb.onLocationFound(city);
                    } else {
                        cb.onLocationFailed();
                    }
                }
            }
        });
    }

    /** Asks the weather server for the city at a position; null when it has none. */
    CityInfo findCity(double lat, double lng) {
        // The position is printed with Java's double formatting: 39.9 and 116.4 give q=39.9,116.4,
        // followed by the device's language code.
        String json = HttpUtil.downloadString(HttpUtil.weatherHost()
                + "/locations/v1/cities/geoposition/search?q=" + lat + "," + lng
                + "&language=" + Locale.getDefault().getLanguage());
        try {
            CityInfo city = parseServerCity(new JSONObject(json));
            city.setAutolocate(true);
            return city;
        } catch (Exception e) {
            return null;
        }
    }

    /** Cities whose name matches the query; null when the server cannot be asked. */
    public List<CityInfo> searchCities(String query) {
        // Uri.encode escapes the query, so "New York" is sent as New%20York.
        String json = HttpUtil.downloadString(HttpUtil.weatherHost()
                + "/locations/v1/cities/search?q=" + Uri.encode(query)
                + "&language=" + Locale.getDefault().getLanguage());
        // Also null when the reply is not a JSON array. An empty array gives an empty list, not
        // null.
        if (json == null) {
            return null;
        }
        List<CityInfo> cities = new ArrayList<CityInfo>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                cities.add(parseServerCity(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // One element without a name or key makes the whole search null.
            return null;
        }
        return cities;
    }

    private static CityInfo parseServerCity(JSONObject o) throws JSONException {
        // GeoPosition is optional and, when absent, leaves -999.0 coordinates. LocalizedName and
        // Key are required, and a missing one throws.
        JSONObject geo = o.optJSONObject("GeoPosition");
        CityInfo city = new CityInfo(o.getString("LocalizedName"),
                geo == null ? -999.0 : geo.optDouble("Latitude", -999.0),
                geo == null ? -999.0 : geo.optDouble("Longitude", -999.0), o.getString("Key"));
        JSONObject country = o.optJSONObject("Country");
        if (country != null) {
            city.setCountry(country.optString("LocalizedName"));
        }
        return city;
    }
}

/*
 * Robolectric tests of LocationHelper and CityInfo against a fake weather server started and
 * stopped around each test. The first searches cities by text, then feeds a simulated network fix
 * and waits for the registered callback to get the located city. The second turns a saved city
 * into JSON and back, and checks that text that is not JSON gives null.
 */
package com.baidu.global.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.List;

import stubs.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationHelperTest {
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = WeatherServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A city search lists the matching cities; locating finds the nearest one, marked as located. */
    @Test
    public void searchAndLocateThroughWeatherServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationHelper helper = LocationHelper.getInstance(app);
        // The query "lon" must return exactly one city from the fake server.
        List<CityInfo> found = helper.searchCities("lon");
        assertEquals(1, found.size());
        assertEquals("London", found.get(0).getCityName());
        assertEquals("United Kingdom", found.get(0).getCountry());
        // The search result carries coordinates as well as a name.
        assertTrue(found.get(0).hasLocation());

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.9);
        // A fix at latitude 48.9 and longitude 2.4 must resolve to Paris.
        here.setLongitude(2.4);
        // The network provider is enabled before the simulated fix is fed.
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Shadows.shadowOf(lm).simulateLocation(here);
        // A one-element array lets the anonymous callback pass its result out, since captured
        // locals must be effectively final.
        final CityInfo[] located = new CityInfo[1];
        LocationCallback cb = new LocationCallback() {
            @Override
            public void onLocationFound(CityInfo location) {
                located[0] = location;
            }

            @Override
            public void onLocationFailed() {
            }
        };
        // The helper gets only a weak reference; the callback stays strongly reachable through its
        // local variable while the test waits.
        WeakReference<LocationCallback> ref = new WeakReference<LocationCallback>(cb);
        LocationHelper.addListener(ref);
        helper.startLocating();
        // Polls up to 100 times at 30 ms, about three seconds, idling the main looper so callbacks
        // posted there run.
        for (int i = 0; i < 100 && located[0] == null; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        // Removed before the assertions, so a failure leaves no listener registered for later
        // tests.
        LocationHelper.removeListener(ref);
        assertNotNull(located[0]);
        assertEquals("Paris", located[0].getCityName());
        // The city must be flagged as located rather than chosen by hand.
        assertTrue(located[0].isAutolocate());
    }

    /** Saved cities come back from their JSON; text that is not a list gives null. */
    @Test
    public void savedCitiesRoundTrip() {
        // Arguments are name, latitude, longitude and an id string.
        CityInfo city = new CityInfo("Tokyo", 35.68, 139.76, "226396");
        city.setCountry("Japan");
        // Serialises a one-city list to a JSON array string and parses it back, passing null as
        // the second argument.
        List<CityInfo> back = CityInfo.parseCityList(CityInfo.toJsonArray(java.util.Collections.singletonList(city)).toString(), null);
        assertEquals(city, back.get(0));
        // Country is checked separately, apart from the equals check above.
        assertEquals("Japan", back.get(0).getCountry());
        // Text that is not JSON yields null, not an exception or an empty list.
        assertEquals(null, CityInfo.parseCityList("not json", null));
    }
}

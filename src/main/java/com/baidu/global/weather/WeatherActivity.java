/*
 * Shows a full-screen weather page for WeatherManager's current city: clock, temperature,
 * humidity, condition text, update date, a background that depends on the weather, daily and
 * hourly forecast views, a unit toggle, a city picker and an ad. onCreate binds the views,
 * registers a time receiver and a location listener, asks WeatherLoader for fresh data when
 * online, then draws the cached data. WeatherHandler, which the loader is given, forwards results
 * to showCurrentWeather, showDailyForecast and showHourlyForecast, and city picks, unit toggles
 * and refreshes go back through those same methods. onDestroy undoes both registrations.
 */
package com.baidu.global.weather;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.global.location.CityInfo;
import com.baidu.launcher.i18n.mobula.AdContainer;
import com.baidu.launcher.i18n.network.NetworkState;
import com.baidu.launcher.i18n.search.SearchBrowserActivity;
import com.baidu.launcher.i18n.util.LayoutModeUtil;
import com.baidu.util.ColorUtil;
import com.baidu.util.log.ErrorLogger;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.view.pulltorefresh.PullToRefreshScrollView;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * User interface of weather grid.
 */
public class WeatherActivity extends Activity implements View.OnClickListener,
        LocationSelectionListener {
    /**
     * Handler of current weather instance.
     */
    private Handler handler = new WeatherHandler(this);

    /**
     * Receiver of time changes.
     */
    private BroadcastReceiver timeReceiver = new TimeTickReceiver(this);

    /**
     * Celsius label. Remember to reset the color when the state changes.
     */
    private TextView celsiusView;

    /**
     * Fahrenheit label. Remember to reset the color when the state changes.
     */
    private TextView fahrenheitView;

    /**
     * The toggle of Celsius/Fahrenheit degrees.
     */
    private View unitToggle;

    /**
     * The current time text view.
     */
    private TextView timeView;

    /**
     * The current location text view.
     */
    private TextView cityView;

    /**
     * The dialog used to switch location.
     */
    private WeatherLocationDialog locationPicker;

    /**
     * View to get current temperature.
     */
    private TextView temperatureView;

    /**
     * View to get highest and lowest temperature.
     */
    private TextView highLowView;

    /**
     * View to get the current days.
     */
    private TextView dateView;

    /**
     * View to get current weather description.
     */
    private TextView descriptionView;

    /**
     * View to get current humidity.
     */
    private TextView humidityView;

    /**
     * Weather background view.
     */
    private View weatherBackground;

    /**
     * Details link.
     */
    private TextView detailsLink;

    /**
     * Details layout.
     */
    private View detailsLayout;

    /**
     * Drop-down arrow.
     */
    ImageView dropdownArrow;

    /**
     * Pop-up window.
     */
    PopupWindow locationPopup;

    /**
     * Adapter reference.
     */
    private LocationAdapter cityAdapter;

    /**
     * Loader of the weather data.
     */
    private WeatherLoader updater;

    /**
     * Daily forecast view.
     */
    private BdDayWeatherView dailyView;

    /**
     * Hourly forecast strip; it is filled only when at least 24 entries arrive, and onDestroy asks
     * it to recycle its bitmaps.
     */
    private BdHourWeatherView hourlyView;
    /**
     * Reference to pull-to-refresh.
     */
    PullToRefreshScrollView refreshView;
    /**
     * Format String.
     *
     */
    private String temperatureFormat;

    /**
     * Ad slot looked up in onCreate; onResume passes it to AdContainer.loadPendingAd each time the
     * screen comes back.
     */
    private AdContainer adContainer;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window, giving the full-screen page.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.bd_weather_activity);

        // count the entries from the notification bar
        Intent intent = getIntent();
        // The entry_type extra marks a launch from the notification bar: only that exact value
        // sends an event through PvAlarmScheduler, and a missing or different value skips it.
        if(intent != null){
	        String entry = intent.getStringExtra("entry_type");
	        if(!TextUtils.isEmpty(entry)){
	        	String key = "launcher.enter_weather_from_notification_bar";
	        	if(entry.equals(key)){
	        		PvAlarmScheduler.getInstance();
	        		PvAlarmScheduler.sendEvent("160006", new String[0]);
	        	}
	        }
        }

        this.cityView = (TextView) findViewById(R.id.city);

        View back = findViewById(R.id.cancel_lock);
        back.setOnClickListener(this);

        View loca = findViewById(R.id.location_layout);
        loca.setOnClickListener(this);

        this.timeView = (TextView) findViewById(R.id.time);
        this.temperatureView = (TextView) findViewById(R.id.temperature);
        this.highLowView = (TextView) findViewById(R.id.high_low_temperature);
        this.descriptionView = (TextView) findViewById(R.id.condition);
        this.humidityView = (TextView) findViewById(R.id.humidity);
        this.dateView = (TextView) findViewById(R.id.date);
        this.celsiusView = (TextView) findViewById(R.id.celsius);
        this.fahrenheitView = (TextView) findViewById(R.id.fahrenheit);
        this.unitToggle = findViewById(R.id.units);

        this.dropdownArrow = (ImageView) findViewById(R.id.drop_down_arrow);

        // Get the background
        this.weatherBackground = findViewById(R.id.weather_activity_view);

        this.detailsLink = (TextView) findViewById(R.id.forecast);
        this.detailsLayout = findViewById(R.id.weather);

        this.hourlyView = (BdHourWeatherView) findViewById(R.id.hour_forecast);
        this.dailyView = (BdDayWeatherView) findViewById(R.id.day_forecast);
        // One Roboto typeface from the app's assets is applied to all nine text views listed
        // below; the details link keeps its own font.
        Typeface settingsFont = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
        if (settingsFont != null) {
            timeView.setTypeface(settingsFont);
            cityView.setTypeface(settingsFont);
            temperatureView.setTypeface(settingsFont);
            highLowView.setTypeface(settingsFont);
            descriptionView.setTypeface(settingsFont);
            humidityView.setTypeface(settingsFont);
            dateView.setTypeface(settingsFont);
            celsiusView.setTypeface(settingsFont);
            fahrenheitView.setTypeface(settingsFont);
        }

        this.cityView.setOnClickListener(this);
        this.unitToggle.setOnClickListener(this);
        this.detailsLink.setOnClickListener(this);
        this.detailsLayout.setOnClickListener(this);

        // Both of these must be set before refreshWeatherViews and loadCachedWeather below,
        // because showDailyForecast formats with temperatureFormat and refreshWeatherViews calls
        // the updater.
        temperatureFormat = getString(R.string.bd_temperature);
        this.updater = new WeatherLoader(this, handler);

        // The clock is drawn once now; the receiver registered next redraws it on every minute
        // tick and on time, time-zone or locale changes.
        updateClock();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(this.timeReceiver, filter);

        // Registering here lets picks made in WeatherLocationDialog or the drop-down reach
        // onLocationSelected; onDestroy removes the listener again.
        WeatherLocationDialog.addListener(this);
        // refreshWeatherViews starts loads only when NetworkState.connected is true, and
        // loadCachedWeather then fills the screen from the data stored for the current city.
        refreshWeatherViews();
        loadCachedWeather();
        updateUnitColors();
        ensureLocationSaved();
        refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(new RefreshListener(this));
        refreshView.initLoadingLayout();
        refreshView.getLoadingLayout().setLoadingDrawable(getResources()
        		.getDrawable(R.drawable.ic_refresh)); 
        refreshView.getLoadingLayout().setTextTypeface(AppSettings.getInstance()
        		.getTypeface());
        // The pull, release and refreshing states all use this one label, so the header text stays
        // the same through a whole refresh.
        String pullLabel = getString(R.string.search_pull_to_refresh_pull_label);
        refreshView.getLoadingLayout().setRefreshingLabel(pullLabel);
        refreshView.getLoadingLayout().setPullLabel(pullLabel);
        refreshView.getLoadingLayout().setReleaseLabel(pullLabel);

        adContainer = (AdContainer) findViewById(R.id.ad_container_id);
        adContainer.showAd("10319" , "1003");
    }

    /**
     * If no current location saved, save it.
     */
    private static void ensureLocationSaved() {
        // Only an automatically located current city with a non-empty name is checked. flag ends
        // true if any saved city has the same city code, and the current city is added only when
        // none matches; with saved codes A and B and a current code of B, the list stays
        // unchanged.
        CityInfo current = WeatherManager.getInstance().getCurrentLocation();
        if (current != null && !TextUtils.isEmpty(current.getCityName()) && current.isAutolocate()) {
            boolean flag = false;
            for (CityInfo location : WeatherManager.getInstance()
                    .getLocations()) {
                if (current.getCityCode().equals(location.getCityCode())) {
                    flag = true;
                } else {
                    flag = false || flag;
                }
            }
            if (!flag) {
                WeatherManager.getInstance().addLocationIfAbsent(current);
            }
        }
    }

    /**
     * Update the label color by temperature settings. Actually you can also
     * change to any other style.
     */
    private void updateUnitColors() {
        // The active unit's label is drawn white and the other translucent; isUseCelsius alone
        // decides which, so call this after every change to that setting.
        if (WeatherManager.getInstance().isUseCelsius()) {
            celsiusView.setTextColor(getResources().getColor(
                    R.color.white));
            fahrenheitView.setTextColor(getResources()
                    .getColor(R.color.translucent));
        } else {
            fahrenheitView.setTextColor(getResources().getColor(
                    R.color.white));
            celsiusView.setTextColor(getResources().getColor(
                    R.color.translucent));
        }
    }

    /**
     * Show the daily conditions.
     *
     * @param daily the daily weather infos, at least 5 days.
     * @param fromCache load from cache or not
     */
    protected final void showDailyForecast(final List<WeatherInfo> daily,
                    final boolean fromCache) {
        try {
            // Null or fewer than five days is ignored entirely and the views stay as they were;
            // the first entry is taken as today.
            if (daily != null && daily.size() >= 5) {
                WeatherInfo today = daily.get(0);
                WeatherInfo current = WeatherManager.getInstance()
                                .getWeatherData().getCurrentWeather();
                // The high/low line is written only while WeatherManager holds a current reading.
                // Each value passes through v.a, is rounded with Math.round and is put through
                // temperatureFormat, and the two are joined as min/max; if v.a gives 12.6 and
                // 20.2, the text is built from 13 and 20.
                if (current != null) {
                    double min = android.support.v4.app.v.a(today.minTemperature);
                    long minTemperature = Math.round(min);
                    String minTemp = String.format(temperatureFormat, minTemperature);
                    minTemp = minTemp + "/";
                    double max = android.support.v4.app.v.a(today.maxTemperature);
                    long maxTemperature = Math.round(max);
                    minTemp = minTemp + String.format(temperatureFormat, maxTemperature);
                    highLowView.setText(minTemp);
                }
                dailyView.setWeathers(daily);
                // Only fresh data is stored back in WeatherManager; data that came from the cache
                // or from the manager itself is just displayed.
                if (!fromCache) {
                    WeatherManager.getInstance().setDailyWeathers(daily);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show the hourly forecast.
     *
     * @param hours the hourly forecasts, at least 24 hours.
     * @param fromCache load from cache or not
     */
    protected final void showHourlyForecast(
            final List<HourlyForecast> hours, final boolean fromCache) {
        try {
            // Null or fewer than 24 hours leaves the hourly view unchanged; as in the daily
            // method, fromCache decides whether the list is stored in WeatherManager.
            if (hours != null && hours.size() >= 24) {
                hourlyView.setWeathers(hours);
                if (!fromCache) {
                    WeatherManager.getInstance().setHourlyWeathers(hours);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Show current weather conditions on the view.
     *
     * @param current the current weather conditions.
     */
    final void showCurrentWeather(final WeatherInfo current) {
        // A null reading changes nothing. The city name comes from WeatherManager's current
        // location, not from the reading.
        if (current != null) {
            CityInfo city = WeatherManager.getInstance().getCurrentLocation();
            this.cityView.setText(city.getCityName());

            // 2. update temperature
            double temperature = android.support.v4.app.v.a(current.currentTemperature);
            // The value from v.a is rounded half up to a whole number with no unit sign, so 21.5
            // shows as 22 and -3.5 as -3.
            long t = Math.round(temperature);

            this.temperatureView.setText(String.valueOf(t));
            // 3. update humidity text

            long humidity = Math.round(current.humidity);
            this.humidityView.setText(String.valueOf(humidity) + "%");

            // 4. update weather condition text and icon
            this.descriptionView.setText(current.text);

            // The date label shows the two-digit day and month of the reading's time in the
            // configured locale, inserted into the bd_update_date text.
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "dd/MM", getResources().getConfiguration().locale);
            Date date = new Date(current.date);
            this.dateView.setText(String.format(getString(R.string.bd_update_date),
                    formatter.format(date)));
            // 5. update the background by weather type
            int drawableID = 0;
            // The background is chosen by substrings of the icon path built by
            // WeatherInfo.getIconName, checked in this order, and the first match wins. The path
            // includes its prefix, so d_mostcloudy and n_mostcloudy match cloudy, d_mostrainy and
            // n_mostrainy match rainy, and d_storm and n_storm match storm.
            String weatherName = current.iconName;
            if (weatherName.contains("cloudy")) {
                drawableID = R.drawable.bd_weather_cloud;
            } else if (weatherName.contains("rainy") || weatherName.contains("storm")
                    || weatherName.contains("snow")) {
                drawableID = R.drawable.bd_weather_rain;
            } else if (weatherName.contains("foggy")) {
                drawableID = R.drawable.bd_weather_fog;
            } else if (weatherName.contains("clear") || weatherName.contains("sunny")) {
                drawableID = R.drawable.bd_weather_sunny;
            }
            // A path that matches none of these, such as one for an unlisted icon code, keeps the
            // previous background.
            if (drawableID != 0) {
            	LayoutModeUtil.setBackground(weatherBackground, ColorUtil.getDrawable(drawableID));
            }
        }
    }

    /**
     * Fetch the current weather from remote API.
     */
    final void refreshWeatherViews() {
        // Nothing happens offline. All three loader calls use the same current city, and the
        // loader was built with this activity's WeatherHandler. FetchTask calls this method from
        // its background thread as well.
        if (NetworkState.connected) {
            CityInfo location = WeatherManager.getInstance()
                    .getCurrentLocation();
            updater.loadWeatherList(location);
            updater.loadDailyForecasts(location);
            updater.loadWeather(location);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        List<CityInfo> locations = WeatherManager.getInstance()
                .getLocations();

        // The drop-down arrow is shown only when more than one city is saved, the same test
        // onClick uses before it opens the city popup.
        if (locations != null && locations.size() > 1) {
            dropdownArrow.setVisibility(View.VISIBLE);
        } else {
            dropdownArrow.setVisibility(View.INVISIBLE);
        }
        AdContainer.loadPendingAd(adContainer);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.location_layout) {
            try {
                // The dialog is created on the first tap and reused on later taps.
                if (locationPicker == null) {
                    locationPicker = new WeatherLocationDialog(this, null);
                }
                locationPicker.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else  if (v.getId() == R.id.cancel_lock){
        	this.finish();
        } else  if (v.getId() == R.id.units) {
            // Flips the stored unit, then redraws from WeatherManager's data with fromCache true,
            // so nothing is written back to the manager.
            if (WeatherManager.getInstance().isUseCelsius()) {
                WeatherManager.getInstance().setUseCelsius(false);
            } else {
                WeatherManager.getInstance().setUseCelsius(true);
            }
            updateUnitColors();
            
            WeatherData ws = WeatherManager.getInstance().getWeatherData();
            if (ws != null) {
                showCurrentWeather(ws.getCurrentWeather());
                showDailyForecast(ws.getDailyWeathers(), true);
                showHourlyForecast(ws.getHourlyWeathers(), true);

            }
        } else if (v.getId() == R.id.city) {
            View root = findViewById(R.id.top_bar);

            List<CityInfo> locations = WeatherManager.getInstance()
                    .getLocations();
            boolean multipleCity = false;
            // With zero or one saved city, a tap on the city name does nothing.
            if (locations != null && locations.size() > 1) {
                multipleCity = true;
            }

            if (multipleCity) {
                LayoutInflater inflater = (LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View menuLayout = inflater.inflate(
                        R.layout.bd_city_dropdown_menu, null);
                ListView cityList = (ListView) menuLayout
                        .findViewById(R.id.city_list);
                // Each tap builds a new popup and adapter over the current list, so row positions
                // match WeatherManager.getLocations(), which ItemClickListener indexes by the
                // tapped position.
                int width = ColorUtil.getDimensionPixelSize(R.dimen.bd_city_dropdown_width);
                locationPopup = new PopupWindow(menuLayout, width,
                        LayoutParams.WRAP_CONTENT);

                cityAdapter = new LocationAdapter(this, this, locations);
                cityList.setAdapter(cityAdapter);
                cityList.setOnItemClickListener(new ItemClickListener(this));

                // The arrow points up while the popup is open, and DismissListener points it down
                // again however the popup closes.
                locationPopup.setOnDismissListener(new DismissListener(this));
                dropdownArrow
                        .setBackgroundResource(R.drawable.expand_btn_up);

                // A background drawable is set together with focusable and outside-touchable, so a
                // tap outside the popup closes it.
                locationPopup.setBackgroundDrawable(new BitmapDrawable());
                locationPopup.setFocusable(true);
                locationPopup.setOutsideTouchable(true);
                int popupwindowY = ColorUtil.getDimensionPixelSize(R.dimen.bd_city_dropdown_marginTop);
                locationPopup.showAtLocation(root, Gravity.TOP, 0, popupwindowY);
            }
        }else if (v.getId() == R.id.forecast || v.getId() == R.id.weather) {

            // get current location id
            CityInfo current = WeatherManager.getInstance().getCurrentLocation();
            // The {cityCode} placeholder in the forecast page address is replaced with the current
            // city's code; with no current city, nothing opens.
            String baseURL = "http://m.accuweather.com/en/us/state-college-pa/16801/extended-weather-forecast/{cityCode}?lang=en-us";
            if (current != null) {
                baseURL = baseURL.replace("{cityCode}", current.getCityCode());
                try {
                    if (!TextUtils.isEmpty(baseURL)) {
                        // The page opens in SearchBrowserActivity, with the address passed as the
                        // keyWord extra, and NEW_TASK starts it in a new task.
                        Intent intent = new Intent(this, SearchBrowserActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("keyWord", baseURL);
                        startActivity(intent);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the stored data for the current city, copies it into WeatherManager and redraws with
     * fromCache true. loadWeatherCache returns an empty WeatherData rather than null, so the
     * redraw always runs, and the show methods skip parts that are missing or too short.
     */
    private void loadCachedWeather() {
        WeatherData ws = WeatherCacheLoader.loadWeatherCache(WeatherManager
                .getInstance().getCurrentLocation());
        WeatherManager.getInstance().copyFrom(ws);
        if (ws != null) {
            showCurrentWeather(ws.getCurrentWeather());
            showDailyForecast(ws.getDailyWeathers(), true);
            showHourlyForecast(ws.getHourlyWeathers(), true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WeatherLocationDialog.removeListener(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That failure, or one from recycling the bitmaps, is logged as a warning and
        // skips any step after it.
        try {
            unregisterReceiver(this.timeReceiver);
            hourlyView.recycleBitmaps();
        } catch (Exception e) {
            ErrorLogger.logWarn(e.getMessage());
        }
    }

    /**
     * Update the internal clock.
     */
    final void updateClock() {
        Calendar calendar = Calendar.getInstance(getResources()
                .getConfiguration().locale);
        // A fixed 24-hour HH:mm pattern is used whatever the device's 12/24-hour setting, so 2:05
        // in the afternoon shows as 14:05.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String time = formatter.format(calendar.getTime());
        this.timeView.setText(time);

    }

    @Override
    public final void onLocationSelected(final CityInfo location) {
        try {
            // The new city must become current first, because loadCachedWeather and
            // refreshWeatherViews both read WeatherManager's current location; cached data is
            // drawn at once and a network reload follows when online.
            WeatherManager.getInstance().setCurrentLocation(location);
            loadCachedWeather();
            refreshWeatherViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Desk clock view that shows the time, the date, the current city and its temperature, built
 * through create() from R.layout.desk_clock. onFinishInflate connects every child view to the
 * click and long-click handlers and paints the time. It then calls initWeather, which shows cached
 * weather from WeatherManager or asks the WeatherLoader for new data. While the view is attached,
 * a broadcast receiver gets tick, clock, time-zone and locale broadcasts and the location
 * listeners stay registered; onDetachedFromWindow removes them. currentLocation is shared by the
 * location callbacks, the selection-dialog callback and updateWeather: found or selected cities
 * are copied into it, while a failed fix replaces it with the default city.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.global.location.CityInfo;
import com.baidu.global.location.LocationCallback;
import com.baidu.global.location.LocationHelper;
import com.baidu.global.weather.LocationSelectionListener;
import com.baidu.global.weather.WeatherActivity;
import com.baidu.global.weather.WeatherData;
import com.baidu.global.weather.WeatherInfo;
import com.baidu.global.weather.WeatherLoader;
import com.baidu.global.weather.WeatherLocationDialog;
import com.baidu.global.weather.WeatherManager;
import com.baidu.launcher.i18n.dusettings.SearchEngineSettings;
import com.baidu.launcher.i18n.network.NetworkState;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.ColorUtil;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.log.ErrorLogger;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.DefaultLayoutHelper;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 桌面时钟模块
 *
 */
public class DeskClockWidget extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, ProgressController, LocationCallback,
		LocationSelectionListener {

    TextView timeText;
    BdCustomTextView dateText;
    BdCustomTextView temperatureText;
    BdCustomTextView weatherDescText;
    ImageView weatherIcon;
    WeatherLoader weatherUpdater;
    /**
     * 24-hour pattern; its time zone is reset to the default on each updateTimeAndDate call, so a
     * zone change takes effect without creating a new format.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Built with this widget and handed to the WeatherLoader in initWeather.
     */
    Handler handler = new DeskClockHandler(this);
    /**
     * Created in initWeather only when the saved city is invalid or auto-located and null
     * otherwise, so attach, detach and onLocationSelected test it first; the same object is passed
     * to both addListener and removeListener.
     */
    WeakReference<LocationCallback> locationListenerRef;
    /**
     * Registered in onAttachedToWindow and unregistered in both onDetachedFromWindow and
     * startAnimation; Android throws when a receiver that is not registered is unregistered, so
     * both unregister calls are wrapped in try.
     */
    private BroadcastReceiver timeReceiver = new DeskClockReceiver(this);
    /**
     * Drawn beside the city name, at 60% size, only for auto-located cities.
     */
    private Drawable locationIcon;
    /**
     * Each entry is either "package/activity" or a bare package name; onClick launches the first
     * entry that can be started.
     */
    private ArrayList<String> shortcutApps;

    /**
     * Colour of the hours and the colon; secondaryTextColor colours the minutes, date, temperature
     * and city. Both are changed by setProgress.
     */
    private int primaryTextColor = android.support.v4.app.v.e(R.color.drawer_bg1);
    int secondaryTextColor = android.support.v4.app.v.e(R.color.wallpaper_bg1);


    public DeskClockWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public DeskClockWidget(Context context) {
        this(context, (AttributeSet)null);
    }
    public DeskClockWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Tries the inflation at most twice and asks for a garbage collection after a failed attempt;
     * it returns null if both attempts fail, so callers must handle null. The cast requires the
     * layout's root to be this class.
     */
    public static DeskClockWidget create(Context context) {
        DeskClockWidget root = null;
        for (int retryCount = 0; retryCount < 2; retryCount++) {
            try {
                root = (DeskClockWidget) LayoutInflater.from(context).inflate(R.layout.desk_clock, null);
            } catch (Exception e) {
                System.gc();
                e.printStackTrace();
            }
            if (root != null)
                break;
        }

        return root;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        locationIcon = ColorUtil.getDrawable(R.drawable.weather_loc_for_text);
        timeText = (TextView) findViewById(R.id.time);
        dateText = (BdCustomTextView) findViewById(R.id.date);
        temperatureText = (BdCustomTextView) findViewById(R.id.temperature);
        weatherDescText = (BdCustomTextView) findViewById(R.id.weather_desc);
        weatherIcon = (ImageView) findViewById(R.id.weather_icon);

        temperatureText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        weatherDescText.setOnClickListener(this);
        weatherIcon.setOnClickListener(this);

        temperatureText.setOnLongClickListener(this);
        timeText.setOnLongClickListener(this);
        dateText.setOnLongClickListener(this);
        weatherDescText.setOnLongClickListener(this);
        weatherIcon.setOnLongClickListener(this);

        // Replaces the icon with the bitmap that v.b returns for the layout's default drawable;
        // the cast fails if that drawable is not a BitmapDrawable.
        BitmapDrawable drawable = (BitmapDrawable)weatherIcon.getDrawable();
        weatherIcon.setImageBitmap(android.support.v4.app.v.b(drawable.getBitmap()));
        WeatherLocationDialog.addListener(this);
        Resources resources = getResources();
        // onLongClick forwards child long-clicks to the root's performLongClick, so every part of
        // the widget triggers the same long-press handling.
        setOnLongClickListener(this);
        updateTimeAndDate();
        shortcutApps = DefaultLayoutHelper.loadClockList();

        // Shadow sizes are read as whole pixel dimensions and widened to float for setShadowLayer.
        float shadowRadius = resources.getDimensionPixelSize(R.dimen.clock_shadow_radius);
        float shadowDx = resources.getDimensionPixelSize(R.dimen.clock_shadow_dx);
        float shadowDy = resources.getDimensionPixelSize(R.dimen.clock_shadow_dy);
        int shadowColor = resources.getColor(R.color.clock_time_shadow);
        timeText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        initWeather();
        Launcher.getInstance().getHandler().postDelayed(new DeskClockRefresher(this), 200);
    }

    /**
     * Ignores null. It shows the city name, formats the temperature with the Celsius or Fahrenheit
     * template, stores the icon's base name and loads the icon image asynchronously.
     */
    void showWeather(WeatherInfo weather) {
        if (weather != null) {
            CityInfo city = WeatherManager.getInstance().getCurrentLocation();
            if (city.isAutolocate()) {
                // Bounds are 60% of the intrinsic size, truncated by the int cast: a 40x40 icon
                // becomes 24x24 and a 45x45 icon becomes 27x27.
                locationIcon.setBounds(0, 0, (int)(locationIcon.getIntrinsicWidth() * 0.6), (int)(locationIcon.getIntrinsicHeight() * 0.6));
                weatherDescText.setCompoundDrawables(locationIcon, null, null, null);
            } else {
                weatherDescText.setCompoundDrawables(null, null, null, null);
            }
            weatherDescText.setText(city.getCityName());
            String format = null;
            if (WeatherManager.getInstance().isUseCelsius()) {
                format = getResources().getString(R.string.weather_celsius);
            } else {
                format = getResources().getString(R.string.weather_fahrenheit);
            }
            // DecimalFormat("#") prints a whole number with half-even rounding: 21.6 gives "22"
            // and 22.5 gives "22".
            String descText = String.format(format, new DecimalFormat("#").format(android.support.v4.app.v.a(weather.currentTemperature)));
            temperatureText.setText(descText);
            try {
                // Stores the text after the last slash and before the first dot that follows it,
                // so "weather/icons/sunny.png" stores "sunny". A name with no slash, or no dot
                // after the last slash, stores nothing.
                if (!TextUtils.isEmpty(weather.iconName) && weather.iconName.indexOf("/") != -1) {
                    String url = weather.iconName.substring((weather.iconName.lastIndexOf("/") + 1));
                    if (!TextUtils.isEmpty(url) && url.indexOf(".") != -1) {
                        PreferenceUtil.commitString("weatherIcon", url.substring(0, url.indexOf(".")));
						if (SearchEngineSettings.isNotificationBarShown()) {
							android.support.v4.app.v.b(getContext());
						}
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The image is always requested from the assets using the full iconName, even when no
            // base name was stored above; DeskClockImageListener receives the result.
            LauncherApplication.getImageLoader().loadImage("assets://" + weather.iconName, new DeskClockImageListener(this));
        }
    }

    // Creates the weather loader, starts locating when needed and shows cached weather or requests new data
    final void initWeather() {
        // The weather service arms the three-hourly refresh of the cached weather.
        getContext().startService(new Intent(getContext(), com.baidu.global.weather.BdWeatherService.class));
        // updateWeather calls this loader, so the loader is created here before any reload is
        // requested.
        weatherUpdater = new WeatherLoader(getContext(), handler);
        // onLocationFound and onLocationSelected later modify this same object in place through
        // copyFrom.
        currentLocation = WeatherManager.getInstance().getCurrentLocation();
        // Location tracking is set up only when there is no valid saved city or the saved city is
        // auto-located; a valid city chosen by hand skips it.
        if (!currentLocation.isValid() || currentLocation.isAutolocate()) {
            if (locationListenerRef == null) {
                locationListenerRef = new WeakReference<LocationCallback>(this);
            }
            AppSettings.getInstance();
            LocationHelper locationHelper = LocationHelper.getInstance(AppSettings.getContext());
            LocationHelper.addListener(locationListenerRef);
            CityInfo city = WeatherManager.getInstance().getCurrentLocation();
            // Active locating starts only if the city is invalid or has no name; an auto-located
            // city that has a name stays registered as a listener without asking for a new fix.
            if (!city.isValid() || TextUtils.isEmpty(city.getCityName())) {
                locationHelper.startLocating();
            }
        }
        WeatherData weatherData = WeatherManager.getInstance().getWeatherData();
        // Cached data that reports itself available is shown at once; otherwise a fetch is
        // requested, and that request is dropped while offline.
        if (weatherData != null && weatherData.isAvailable()) {
            showWeather(weatherData.getCurrentWeather());
        } else {
            updateWeather();
        }
    }

    public boolean onLongClick(View view) {
        return performLongClick();
    }

    /**
     * The weather icon opens WeatherActivity through the Launcher and sends an event. Taps on any
     * view other than the city name, icon and temperature (the time, the date) launch a shortcut
     * app. Taps on the city name and the temperature do nothing.
     */
    public void onClick(View view) {
            if (view.getId() == R.id.weather_icon) {
                Intent intent = new Intent(getContext(), WeatherActivity.class);
                Launcher.getInstance().startActivity(intent);
                PvAlarmScheduler.getInstance();
                PvAlarmScheduler.sendEvent("160000", new String[0]);
            }else if (view.getId() != R.id.weather_desc && view.getId()!= R.id.weather_icon && view.getId()!= R.id.temperature){
                try {
                    PackageManager packageManager = getContext().getPackageManager();
                    if (packageManager != null) {
                        Iterator<String> iterator  = shortcutApps.iterator();
                        while (iterator.hasNext()) {
                            String str = iterator.next();
                            // An entry such as "a.b/a.b.Clock" splits into an explicit component,
                            // which resolveActivity checks first. A bare "a.b" uses the package's
                            // launch intent. Entries that cannot be started are skipped, and the
                            // loop stops after the first launch.
                            String[] splitTmp = str.split("/");
                            if(splitTmp.length > 1){
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(new ComponentName(splitTmp[0], splitTmp[1]));
                                if(packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null){
                                    continue;
                                }
                                getContext().startActivity(intent);
                                break;
                            }else{
                                Intent intent = packageManager.getLaunchIntentForPackage(splitTmp[0]);
                                if(intent == null){
                                    continue;
                                }
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(intent);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    @Override
    public final int getProgress() {
        return 4;
    }

    public final boolean isRunning() {
        return false;
    }

    /**
     * Removes the location-dialog listener and unregisters the time receiver, as
     * onDetachedFromWindow does first; a failed unregister is only logged as a warning.
     */
    public final void startAnimation() {
        WeatherLocationDialog.removeListener(this);
        try {
            getContext().unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            ErrorLogger.logWarn(e.getMessage());
        }
    }

    public final void stopAnimation() {
    }

    /**
     * Registers for minute ticks and for clock, time-zone and locale changes. Each listener is
     * removed before it is added, because onFinishInflate and initWeather have already added them,
     * and this keeps the first attach from listing the widget twice.
     */
    protected void onAttachedToWindow() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        getContext().registerReceiver(timeReceiver, filter);
        WeatherLocationDialog.removeListener(this);
        WeatherLocationDialog.addListener(this);
        // Same condition initWeather uses to decide whether to track location.
        if (locationListenerRef != null && currentLocation != null
                && (!currentLocation.isValid() || currentLocation.isAutolocate())) {
            LocationHelper.removeListener(locationListenerRef);
            LocationHelper.addListener(locationListenerRef);
        }
        // enabled is a static flag shared by every loader; attaching sets it and detaching clears
        // it.
        WeatherLoader.enabled = true;
        super.onAttachedToWindow();
    }

    /**
     * Reverses onAttachedToWindow. The unregister may throw if startAnimation has already removed
     * the receiver, so it is wrapped in try.
     */
    protected void onDetachedFromWindow() {
        WeatherLocationDialog.removeListener(this);
        try {
            getContext().unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationListenerRef != null) {
            LocationHelper.removeListener(locationListenerRef);
        }
        WeatherLoader.enabled = false;
        super.onDetachedFromWindow();
    }

    /**
     * Redraws from the cached data without initWeather's availability check; showWeather ignores a
     * null current weather.
     */
    public final void reset() {
        if (WeatherManager.getInstance().getWeatherData() != null) {
            showWeather(WeatherManager.getInstance().getWeatherData().getCurrentWeather());
        }
    }

    /**
     * Null until initWeather runs.
     */
    CityInfo currentLocation;

    /**
     * Splits "HH:mm" at the colon: for "09:45", pos is 2, so "09:" (0 to 3) gets primaryTextColor
     * and "45" (3 to 5) gets secondaryTextColor.
     */
    final void updateTimeAndDate() {
        Locale locale = getContext().getResources().getConfiguration().locale;
        Calendar now = Calendar.getInstance(locale);
        timeFormat.setTimeZone(TimeZone.getDefault());
        String time = timeFormat.format(now.getTime());
        int pos = time.indexOf(':');
        Spannable str = new SpannableString(time);
        str.setSpan(new ForegroundColorSpan(primaryTextColor), 0, pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(secondaryTextColor), pos + 1, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeText.setText(str);
        // Built on each call with the current configuration locale: a short weekday name, two
        // spaces, then month/day.
        SimpleDateFormat format = new SimpleDateFormat("EEE  MM/dd", locale);
        format.setTimeZone(TimeZone.getDefault());
        dateText.setText(format.format(now.getTime()));
    }

    /**
     * 1 and 0 select the two colour pairs. The time is rebuilt through updateTimeAndDate so its
     * spans pick up the new primary colour.
     */
    @Override
    public final void setProgress(int theme) {
        int primaryColor = 0;
        if (theme == 1) {
            primaryColor = android.support.v4.app.v.e(R.color.drawer_bg2);
            secondaryTextColor = android.support.v4.app.v.e(R.color.wallpaper_bg2);
        } else if (theme == 0) {
            primaryColor = android.support.v4.app.v.e(R.color.drawer_bg1);
            secondaryTextColor = android.support.v4.app.v.e(R.color.wallpaper_bg1);
        }
        primaryTextColor = primaryColor;
        dateText.setTextColor(secondaryTextColor);
        temperatureText.setTextColor(secondaryTextColor);
        weatherDescText.setTextColor(secondaryTextColor);
        updateTimeAndDate();
    }

    /**
     * Acts only when a non-null city has a name different from the displayed text. It then sends
     * an event, copies the city into currentLocation, saves it and reloads the weather.
     */
    public final void onLocationFound(CityInfo location) {
        if (location != null && !weatherDescText.getText().equals(location.getCityName())) {
            PvAlarmScheduler.getInstance();
            PvAlarmScheduler.sendEvent("160001", new String[0]);
            currentLocation.copyFrom(location);
            WeatherManager.getInstance().setCurrentLocation(currentLocation);
            updateWeather();
        }
    }

    /**
     * Replaces currentLocation with the object from LocationHelper.defaultCity() instead of
     * copying into it, saves it and sends an event, but requests no weather.
     */
    public final void onLocationFailed() {
        currentLocation = LocationHelper.defaultCity();
        WeatherManager.getInstance().setCurrentLocation(currentLocation);
        PvAlarmScheduler.getInstance();
        PvAlarmScheduler.sendEvent("160002", new String[0]);
    }

    /**
     * Requests only while NetworkState.connected is true; offline calls are dropped.
     */
    final void updateWeather() {
        if (NetworkState.connected) {
            weatherUpdater.loadWeather(currentLocation);
        }
    }

    /**
     * A city picked in the dialog stops locating and removes this widget from LocationHelper's
     * listeners, so later fixes do not replace the choice. onAttachedToWindow adds the listener
     * again only while currentLocation is invalid or auto-located.
     */
    public final void onLocationSelected(CityInfo city) {
        try {
            AppSettings.getInstance();
            LocationHelper.getInstance(AppSettings.getContext()).stopLocating();
            if (locationListenerRef != null) {
                LocationHelper.removeListener(locationListenerRef);
            }
            currentLocation.copyFrom(city);
            WeatherManager.getInstance().setCurrentLocation(currentLocation);
            updateWeather();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

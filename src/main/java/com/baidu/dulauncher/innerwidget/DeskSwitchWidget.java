/*
 * A home-screen quick-settings panel that toggles Wi-Fi, mobile data, ringer mode and a
 * camera-torch flashlight, opens the location, system and battery screens, and shows battery
 * level, remaining time and temperature. It is inflated through create(); onFinishInflate looks up
 * the child views, fetches the system services and paints the first GPS, SIM and mobile-data
 * states. onAttachedToWindow registers a WidgetStateReceiver built with this widget, the battery
 * tracker's receiver and an observer on the mobile_data setting, and onDetachedFromWindow
 * unregisters them and releases any open camera. The package-private fields and the static update
 * methods that take the widget as a parameter let other classes in this package repaint it. Taps
 * change system state directly, repaint the tapped view at once and log usage events through
 * PvAlarmScheduler.
 */
package com.baidu.dulauncher.innerwidget;

import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.launcher.i18n.battery.BatteryChangeReceiver;
import com.baidu.launcher.i18n.battery.BatteryTracker;
import com.baidu.launcher.i18n.battery.BdBatteryMainActivity;
import com.baidu.launcher.i18n.dusettings.SearchEngineSettings;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.ColorUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApp;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.TouchUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeskSwitchWidget extends RelativeLayout implements OnClickListener, OnLongClickListener, ProgressController {
	static final String TAG = DeskSwitchWidget.class.getSimpleName();
    ImageView batteryIcon;
    private RelativeLayout batteryLayout;
    private BdCustomTextView settingsView;
    private BdCustomTextView locationView;
    ImageView batteryProgressIcon;
    DeskSwitchBatteryView batteryView;
    BdCustomTextView wifiView;
    private BdCustomTextView mobileDataView;
    private BdCustomTextView ringerView;
    private BdCustomTextView flashlightView;
    /**
     * Static so updateBatteryTime(), which has no widget instance, can write to it; every
     * onFinishInflate overwrites it, so it points at the most recently inflated widget's view.
     */
    static BdCustomTextView batteryTimeView;
    BdCustomTextView percentView;
    BdCustomTextView temperatureView;
    WifiManager wifiManager;
    AudioManager audioManager;
    private ConnectivityManager connectivityManager;
    private LocationManager locationManager;
    private TelephonyManager telephonyManager;
    /**
     * Set by updateBatteryState and read by the battery case of onClick to pick which usage event
     * values to send.
     */
    boolean lowBattery = false;
    boolean charging = false;
	BatteryTracker batteryHelper;
    private BatteryChangeReceiver batteryReceiver;

    private SettingsObserver dataObserver;

    /**
     * flashOn is true only while camera is open with the torch lit; camera and p are kept so the
     * torch can be switched off and the camera released later.
     */
    private boolean flashOn;
    private Camera camera;
    private Camera.Parameters p;
    /**
     * Created once per widget and registered on every attach, so attach and detach must stay
     * paired or registerReceiver/unregisterReceiver see it twice.
     */
    private final BroadcastReceiver statusReceiver = new WidgetStateReceiver(this);

    private IntentFilter intentFilter;

    public DeskSwitchWidget(Context context) {
		// Both shorter constructors chain down to the three-argument one with a default style of
		// 0.
		this(context, null);
	}

	public DeskSwitchWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DeskSwitchWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static DeskSwitchWidget create(Context context) {
		// Inflated with a null root, so the returned view is the layout's root itself; that root
		// must be a DeskSwitchWidget or the cast throws ClassCastException.
		return (DeskSwitchWidget) LayoutInflater.from(context).inflate(R.layout.desk_widget_view, null);
	}

    @Override
    protected void onFinishInflate() {
        // Runs once the children are inflated, which is why findViewById can be used here and not
        // in the constructor.
        super.onFinishInflate();

        wifiView = (BdCustomTextView) findViewById(R.id.widget_wifi);
        mobileDataView = (BdCustomTextView) findViewById(R.id.widget_data);
        ringerView = (BdCustomTextView) findViewById(R.id.widget_ringer);
        locationView = (BdCustomTextView) findViewById(R.id.widget_location);
        batteryIcon = (ImageView) findViewById(R.id.widget_battery_icon);
        flashlightView = (BdCustomTextView) findViewById(R.id.widget_flashlight);
        batteryLayout = (RelativeLayout) findViewById(R.id.widget_battery);
        settingsView = (BdCustomTextView) findViewById(R.id.widget_settings);
        batteryProgressIcon = (ImageView) findViewById(R.id.widget_battery_progress_icon);
        // The flashlight always starts in the off colour because flashOn starts false.
        setTextState(flashlightView, false);

        batteryTimeView = (BdCustomTextView)findViewById(R.id.layout_widget_desk_bottom_battery_time_tv);
        temperatureView = (BdCustomTextView)findViewById(R.id.layout_widget_desk_bottom_battery_temperature_tv);

		// setTextDirection exists only from API 17; forcing left-to-right keeps the number ahead
		// of the degree sign in right-to-left locales.
		if (Build.VERSION.SDK_INT >= 17) {
        	temperatureView.setTextDirection(TEXT_DIRECTION_LTR);
        }

        percentView = (BdCustomTextView)findViewById(R.id.widget_battery_percent);
        batteryView = (DeskSwitchBatteryView) findViewById(R.id.widget_dirty_view);

        // In the layout editor's preview no system services or launcher singletons are available,
        // so everything that needs them is skipped there.
        if (!isInEditMode()) {
            wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);

            connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            batteryHelper = BatteryTracker.getInstance(getContext());

            Rect paddingRect = LauncherApp.getInstance().getGrid().getCellSize().getPaddingRect();
            // The widget's side margin is 13 dp less the cell's left padding; for example, if
            // dpToPx gives 26 px and the padding is 10 px, margin is 16 px, which
            // onAttachedToWindow applies to both sides.
            margin = ClipboardUtil.dpToPx(getContext(), 13) - paddingRect.left;
            addLayoutListener();
            updateGpsState();
            // updateSimState must run before updateMobileDataState, because the latter reads
            // mobileDataView.isEnabled(), which updateSimState sets from SIM presence and airplane
            // mode.
            updateSimState();
            updateMobileDataState();
            updateGpsState();

            // The widget and every child send long presses to onLongClick, which calls
            // performLongClick on the widget, so holding any child counts as holding the whole
            // widget.
            setOnLongClickListener(this);
            setOnClickListener(this);
            wifiView.setOnClickListener(this);
            mobileDataView.setOnClickListener(this);
            ringerView.setOnClickListener(this);
            locationView.setOnClickListener(this);
            flashlightView.setOnClickListener(this);
            batteryLayout.setOnClickListener(this);
            settingsView.setOnClickListener(this);

            wifiView.setOnLongClickListener(this);
            mobileDataView.setOnLongClickListener(this);
            ringerView.setOnLongClickListener(this);
            locationView.setOnLongClickListener(this);
            flashlightView.setOnLongClickListener(this);
            batteryLayout.setOnLongClickListener(this);
            settingsView.setOnLongClickListener(this);
        }
    }

    /**
     * Colours the text with the pressed or unpressed colour; a null view is ignored, and any
     * exception from resource lookup is printed and swallowed.
     */
    final void setTextState(TextView textView, boolean pressed) {
        try {
			if (textView != null) {
				if (pressed) {
					textView.setTextColor(getResources().getColor(R.color.desk_switch_text_press));
				} else {
					textView.setTextColor(getResources().getColor(R.color.desk_switch_text_unpress));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    int margin;
    /**
     * Attaches a WidgetLayoutAdjuster for this widget to the launcher's current CellLayout; if
     * there is no current cell layout, nothing is registered.
     */
    public final void addLayoutListener() {
        CellLayout dropTarget = Launcher.getInstance().getCurrentCellLayout();
        if (dropTarget != null) {
            final ViewTreeObserver observer = dropTarget.getViewTreeObserver();
            final CellLayout parent = dropTarget;
            observer.addOnGlobalLayoutListener(new WidgetLayoutAdjuster(DeskSwitchWidget.this, parent));
        }
    }

	public boolean onLongClick(View v) {
		return performLongClick();
	}

	/**
	 * Handles taps by child view id; each branch acts on the system and, where it has a toggle
	 * icon, repaints it immediately instead of waiting for a broadcast.
	 */
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.widget_battery:
            // FLAG_ACTIVITY_NEW_TASK is added because the view's context need not be an Activity,
            // and starting an activity from a non-activity context requires it.
            Intent batteryIntent = new Intent(getContext(), BdBatteryMainActivity.class);
            batteryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(batteryIntent);
            // Chooses the event values from the battery flags: charging and low sends "0" then
            // "2", charging alone sends "0", low alone sends "2", and neither sends "1".
            if (charging) {
				PvAlarmScheduler.getInstance();
				PvAlarmScheduler.sendEvent("070005", "0");
                if (lowBattery) {
					PvAlarmScheduler.getInstance();
					PvAlarmScheduler.sendEvent("070005", "2");
                }
            } else {
                if (lowBattery) {
					PvAlarmScheduler.getInstance();
					PvAlarmScheduler.sendEvent("070005", "2");
                } else {
					PvAlarmScheduler.getInstance();
					PvAlarmScheduler.sendEvent("070005", "1");
                }
            }
            break;
        case R.id.widget_location:
            // Starting a settings screen can throw, for example when no activity handles the
            // action, so the exception is printed and the tap does nothing.
            try {
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.widget_wifi:
            // Requests the opposite of the current Wi-Fi state and sets the icon at once, without
            // waiting for the state-change broadcast.
            if (wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
                wifiView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.desk_switch_wifi_unpress, 0, 0);
                setTextState(wifiView, false);
				PvAlarmScheduler.getInstance();
				PvAlarmScheduler.sendEvent("070001", "0");
            } else {
                wifiManager.setWifiEnabled(true);
                wifiView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.desk_switch_wifi_pressed, 0, 0);
                setTextState(wifiView, true);
				PvAlarmScheduler.getInstance();
				PvAlarmScheduler.sendEvent("070001", "1");
            }
            break;
        case R.id.widget_ringer:
            // Cycles normal to silent to vibrate to normal; any other mode value is left
            // unchanged, and no view is repainted here.
            switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
            case AudioManager.RINGER_MODE_SILENT:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
            }
            break;
        case R.id.widget_data:
            // The icon and event change only when setMobileDataEnabled reports success; on
            // Lollipop and later it opens settings and returns false, so the view keeps its old
            // look.
            if (isMobileDataEnabled()) {
                if (setMobileDataEnabled(false)) {
                    mobileDataView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.desk_switch_data_unpress, 0, 0);
                    setTextState(mobileDataView, false);
					PvAlarmScheduler.getInstance();
					PvAlarmScheduler.sendEvent("070002", "0");
                }
            } else {
                if (setMobileDataEnabled(true)) {
                    mobileDataView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.desk_switch_data_pressed, 0, 0);
                    setTextState(mobileDataView, true);
					PvAlarmScheduler.getInstance();
					PvAlarmScheduler.sendEvent("070002", "1");
                }
            }
            break;
        case R.id.widget_flashlight:
        	try {
			if (!flashOn) {
                // Opens the default camera; if it is busy or missing, the exception is caught
                // below and flashOn keeps its previous value.
                camera = Camera.open();
                // startPreview needs a preview target, so an unattached SurfaceTexture is supplied
                // before the torch is turned on.
                camera.setPreviewTexture(new SurfaceTexture(0));
                p = camera.getParameters();
                // A null flash mode means the camera has no flash, so the camera is released, a
                // toast is shown and break leaves the switch without setting flashOn.
                if (p.getFlashMode() == null) {
                    camera.release();
                    camera = null;
                    p = null;
                    Toast.makeText(getContext(), R.string.desk_switch_flter_none, Toast.LENGTH_SHORT).show();
                    break;
                }
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(p);
                camera.startPreview();

                flashOn = true;
                flashlightView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.desk_switch_flashlight_pressed, 0, 0);
                setTextState(flashlightView, true);
				PvAlarmScheduler.getInstance();
				PvAlarmScheduler.sendEvent("070004", "1");
            } else {
                // Turns the torch off and then releases the camera, so other code can open it
                // again.
                if (camera != null) {
                    p.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(p);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    p = null;
                }
                flashOn = false;
                flashlightView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.desk_switch_flashlight_unpress, 0, 0);
                setTextState(flashlightView, false);
				PvAlarmScheduler.getInstance();
				PvAlarmScheduler.sendEvent("070004", "0");
            }
        	} catch (Exception e) {
				e.printStackTrace();
			}
            break;
        case R.id.widget_settings:
            try {
                Intent settingsintent = new Intent(Settings.ACTION_SETTINGS);
                settingsintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(settingsintent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // All registration happens only outside edit mode, and detach unregisters the same three
        // listeners.
        if (!isInEditMode()) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            // Besides Wi-Fi, connectivity, battery, location, SIM and airplane-mode changes, the
            // filter also takes time ticks and the custom du_boost_optimization action.
            intentFilter.addAction("android.intent.action.ANY_DATA_STATE");
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
            intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intentFilter.addAction("du_boost_optimization");
            getContext().registerReceiver(statusReceiver, intentFilter);

            IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    		// The tracker's receiver reference is kept so onDetachedFromWindow can unregister
    		// exactly that instance.
    		batteryReceiver = batteryHelper.getReceiver();
            getContext().registerReceiver(batteryReceiver, batteryIntentFilter);

            // The Handler is created on the thread calling onAttachedToWindow, normally the UI
            // thread, so the observer's callbacks run there.
            dataObserver = new SettingsObserver(DeskSwitchWidget.this, getContext(), new Handler());
            Uri mobileData = Settings.Secure.getUriFor("mobile_data");
            // notifyForDescendants is false, so only changes to the mobile_data URI itself are
            // reported.
            getContext().getContentResolver().registerContentObserver(mobileData, false, dataObserver);

            // The cast requires the parent to be a CellLayout; the margin from onFinishInflate is
            // applied to both sides and requestLayout makes it take effect.
            CellLayout.LayoutParams params = (CellLayout.LayoutParams) getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            requestLayout();
            super.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
    	// unregisterReceiver throws IllegalArgumentException for a receiver that is not
    	// registered, so both calls are wrapped; clearing batteryReceiver makes a later detach
    	// skip it.
    	try {
	    	getContext().unregisterReceiver(statusReceiver);
	    	if (batteryReceiver != null) {
	    		getContext().unregisterReceiver(batteryReceiver);
	    		batteryReceiver = null;
	    	}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	getContext().getContentResolver().unregisterContentObserver(dataObserver);
    	// The camera is released on detach so the torch does not stay lit after the widget leaves
    	// the window, and the flashlight view is reset so the next attach starts in the off state.
    	if (camera != null) {
    	    camera.stopPreview();
    	    camera.release();
    	    camera = null;
    	    p = null;
    	}
    	if (flashOn) {
    	    flashOn = false;
    	    flashlightView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.desk_switch_flashlight_unpress, 0, 0);
    	    setTextState(flashlightView, false);
    	}
        super.onDetachedFromWindow();
    }
    
    @Override
    public final boolean isRunning() {
        return false;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setProgress(int step) {
    }

    @Override
    public final void startAnimation() {
    }

    @Override
    public final int getProgress() {
        return 5;
    }

    @Override
    public final void stopAnimation() {
    }

    /**
     * On KitKat and later a LOCATION_MODE of 0 means location is off and any other mode counts as
     * on; earlier versions ask whether the GPS provider is enabled. Each call also sends a usage
     * event with "1" or "0".
     */
    final void updateGpsState() {
        int locationMode = 0;
        boolean hasGps;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            locationMode = Settings.Secure.getInt(getContext().getContentResolver(), Settings.Secure.LOCATION_MODE, 0);

            hasGps = locationMode != 0;
        } else {
            hasGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        if (hasGps) {
            locationView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.desk_switch_location_pressed, 0, 0);
            setTextState(locationView, true);
			PvAlarmScheduler.getInstance();
			PvAlarmScheduler.sendEvent("070003", "1");
        } else {
            locationView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.desk_switch_location_unpress, 0, 0);
            setTextState(locationView, false);
			PvAlarmScheduler.getInstance();
			PvAlarmScheduler.sendEvent("070003", "0");
        }
    }

    final void updateMobileDataState() {
        // Shown as on only when the view is enabled, which means a SIM is present and airplane
        // mode is off, and data is reported enabled.
        if (mobileDataView.isEnabled() && isMobileDataEnabled()) {
            mobileDataView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.desk_switch_data_pressed, 0, 0);
            setTextState(mobileDataView, true);
        } else {
            mobileDataView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.desk_switch_data_unpress, 0, 0);
            setTextState(mobileDataView, false);
        }
    }

    // Reads the hidden ConnectivityManager.getMobileDataEnabled() via reflection
    private boolean isMobileDataEnabled() {
        // Null argument arrays select the no-argument method; any reflection failure leaves isOpen
        // null, which is reported as disabled.
        Class cmClass = connectivityManager.getClass();
        Class[] argClasses = null;
        Object[] argObject = null;
        Boolean isOpen = null;
        try {
            Method method = cmClass.getMethod("getMobileDataEnabled", argClasses);
            isOpen = (Boolean) method.invoke(connectivityManager, argObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String message = "isOpen : " + isOpen;
        return isOpen != null && isOpen;
    }

    private void openDataRoamingSettings() {
        // Opens the data roaming settings screen in a new task; a failure to start it is printed
        // and ignored.
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
            getContext().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Toggles mobile data through the hidden IConnectivityManager service; falls back to the settings screen
    private boolean setMobileDataEnabled(boolean enabled) {
        // Returns true only after the reflective call completes before Lollipop; KitKat's method
        // takes the calling package name plus the flag, older versions take only the flag, and any
        // failure opens the settings screen and returns false.
        try {
            boolean modified = false;
            if (TouchUtils.isLollipopOrLater()) {
                openDataRoamingSettings();
                modified = false;
            } else {
                Field iConnectivityManagerField = Class.forName(connectivityManager.getClass().getName()).getDeclaredField("mService");
                iConnectivityManagerField.setAccessible(true);
                Object iConnectivityManager = iConnectivityManagerField.get(connectivityManager);
                Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
                if (TouchUtils.isKitKat()) {
                    Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", String.class, Boolean.TYPE);
                    setMobileDataEnabledMethod.setAccessible(true);
                    setMobileDataEnabledMethod.invoke(iConnectivityManager, getContext().getPackageName(), enabled);
                } else {
                    Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                    setMobileDataEnabledMethod.setAccessible(true);
                    setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
                }
                modified = true;
            }
            return modified;
        } catch (Exception e) {
            e.printStackTrace();
            openDataRoamingSettings();
            return false;
        }
    }

    final void updateSimState() {
        int simState = telephonyManager.getSimState();
        String simStateMessage = "isSimAvaiable(): simState = " + simState;

        // Only SIM_STATE_ABSENT and SIM_STATE_UNKNOWN count as unavailable; any other state, such
        // as one waiting for a PIN, counts as available.
        boolean isAvailable = true;
        switch (simState) {
        case TelephonyManager.SIM_STATE_ABSENT:
        case TelephonyManager.SIM_STATE_UNKNOWN:
            isAvailable = false;
            break;
        }

        String availableMessage = "isSimAvaiable(): isAvailable = " + isAvailable;

        // The data toggle is disabled when there is no usable SIM or airplane mode is on;
        // updateMobileDataState then always paints it off.
        if (!isAvailable || (Settings.System.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0)) {
            mobileDataView.setEnabled(false);
        } else {
            mobileDataView.setEnabled(true);
        }
    }

    /**
     * Disabling and disabled show the off icon, enabling shows the pressed icon, and enabled shows
     * the connected icon; any other state leaves the view unchanged.
     */
    static void updateWifiState(DeskSwitchWidget widget, int state) {
        switch (state) {
        case WifiManager.WIFI_STATE_DISABLING:
        case WifiManager.WIFI_STATE_DISABLED:
            widget.wifiView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.desk_switch_wifi_unpress, 0, 0);
            widget.setTextState(widget.wifiView, false);
            break;
        case WifiManager.WIFI_STATE_ENABLING:
            widget.wifiView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.desk_switch_wifi_pressed, 0, 0);
            widget.setTextState(widget.wifiView, true);
            break;
        case WifiManager.WIFI_STATE_ENABLED:
            widget.wifiView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.desk_switch_wifi_connected, 0, 0);
            widget.setTextState(widget.wifiView, true);
            break;
        }
    }

    /**
     * Repaints the battery icon, time, temperature and percentage from a battery broadcast; scale
     * must be non-zero, and the integer division rounds down, so level 1 of scale 3 gives 33.
     */
    static void updateBatteryState(DeskSwitchWidget widget, Intent intent, int status, int level, int scale) {
        // Numbers are drawn at 14 dp and unit letters at 10 dp throughout this method.
        int largeSize = ClipboardUtil.dpToPx(widget.getContext(), 14);
        int smallSize = ClipboardUtil.dpToPx(widget.getContext(), 10);
        int percent = level * 100 / scale;
        switch (status) {
        case BatteryManager.BATTERY_STATUS_UNKNOWN:
            widget.batteryIcon.setImageResource(R.drawable.desk_switch_battery_normal);
            break;
        case BatteryManager.BATTERY_STATUS_CHARGING:
            // While charging, lowBattery still follows the 0–20% range, and the time view shows
            // the charging text instead of a duration.
            widget.charging = true;
            widget.batteryIcon.setImageResource(R.drawable.desk_switch_battery_charging);
            PreferenceUtil.putString("batteryStatus", "0");
            if (SearchEngineSettings.isNotificationBarShown()) {
                android.support.v4.app.v.b(widget.getContext());
            }
            widget.lowBattery = percent >= 0 && percent <= 20;
            batteryTimeView.setText(R.string.desk_switch_charging);
            break;
        case BatteryManager.BATTERY_STATUS_DISCHARGING:
        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            widget.charging = false;
            // At or below 20% the low icon is shown and "2" is stored, otherwise "1"; FULL and
            // UNKNOWN only change the icon and leave charging and lowBattery as they were.
            if (percent >= 0 && percent <= 20) {
                widget.lowBattery = true;
                widget.batteryIcon.setImageResource(R.drawable.desk_switch_battery_low);
                PreferenceUtil.putString("batteryStatus", "2");
            } else {
                widget.lowBattery = false;
                widget.batteryIcon.setImageResource(R.drawable.desk_switch_battery_normal);
                PreferenceUtil.putString("batteryStatus", "1");
            }
            if (SearchEngineSettings.isNotificationBarShown()) {
                android.support.v4.app.v.b(widget.getContext());
            }
            // The tracker values are treated as milliseconds and turned into hours; for example
            // 9,000,000 ms gives 2.5 h, so the text is "2h 30m".
            double estimated = widget.batteryHelper.calculateEstimatedPower(intent) / 3600000d;
            int estimatedHours = (int) estimated;
            String estimatedText = estimatedHours + "h " + (int) ((estimated - estimatedHours) * 60.0) + "m";
            double remaining = widget.batteryHelper.getRemainingTime() / 3600000d;
            int remainingHours = (int) remaining;
            String remainingText = remainingHours + "h " + (int) ((remaining - remainingHours) * 60.0) + "m";
            // Prefer the tracked remaining time, fall back to the estimate from the broadcast
            String timeText = remaining > 0.0 ? remainingText : estimatedText;
            int hourIndex = timeText.indexOf("h");
            int minuteIndex = timeText.indexOf("m");
            Spannable timeSpan = new SpannableString(timeText);
            // For "2h 30m", hourIndex is 1 and minuteIndex is 5, so "2" and " 30" get the large
            // size and "h" and "m" the small size.
            timeSpan.setSpan(new AbsoluteSizeSpan(largeSize), 0, hourIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeSpan.setSpan(new AbsoluteSizeSpan(smallSize), hourIndex, hourIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeSpan.setSpan(new AbsoluteSizeSpan(largeSize), hourIndex + 1, minuteIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeSpan.setSpan(new AbsoluteSizeSpan(smallSize), minuteIndex, minuteIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            batteryTimeView.setText(timeSpan);
            break;
        case BatteryManager.BATTERY_STATUS_FULL:
            widget.batteryIcon.setImageResource(R.drawable.desk_switch_battery_normal);
            break;
        }

        String temperatureText;
        // Battery temperature is in tenths of a degree Celsius, and the integer division drops the
        // fraction, so 315 shows as 31℃; the tracker's value is preferred when positive, otherwise
        // the broadcast's, which defaults to 0.
        if (widget.batteryHelper.getTemperature() > 0) {
            temperatureText = widget.batteryHelper.getTemperature() / 10 + "\u2103";
        } else {
            temperatureText = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10 + "\u2103";
        }
        Spannable temperatureSpan = new SpannableString(temperatureText);
        int unitIndex = temperatureText.indexOf("\u2103");
        temperatureSpan.setSpan(new AbsoluteSizeSpan(largeSize), 0, unitIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        temperatureSpan.setSpan(new AbsoluteSizeSpan(smallSize), unitIndex, unitIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        widget.temperatureView.setText(temperatureSpan);

        String percentText = percent + "%";
        Spannable percentSpan = new SpannableString(percentText);
        int percentIndex = percentText.indexOf("%");
        int signSize = ColorUtil.getDimensionPixelSize(R.dimen.desk_switch_percent_sign_size);
        int digitSize = ColorUtil.getDimensionPixelSize(R.dimen.desk_switch_percent_size);
        percentSpan.setSpan(new AbsoluteSizeSpan(digitSize), 0, percentIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        percentSpan.setSpan(new AbsoluteSizeSpan(signSize), percentIndex, percentIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        widget.percentView.setText(percentSpan);
        // The battery graphic takes a fraction, so 45% is passed as 0.45.
        widget.batteryView.setPrecent(percent / 100.0F, widget.batteryProgressIcon);
    }

    static void updateRingerState(DeskSwitchWidget widget) {
        widget.audioManager.getRingerMode();
    }

    static void updateWifiRssi(DeskSwitchWidget widget) {
        WifiInfo connectionInfo = widget.wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            String message = "refreshDeskWifiRssiUI(): wifi rssi = " + connectionInfo.getRssi();
        }
    }

    /**
     * Requires a widget to have been inflated first, since batteryTimeView is set only in
     * onFinishInflate; it writes plain text without size spans, for example 5,400,000 ms as "1h
     * 30m", and leaves the view unchanged when no remaining time is known.
     */
    public static void updateBatteryTime() {
        double timeRemain = 0;
        int hours = 0;
        int min = 0;

        Context mContext = LauncherApplication.getAppContext();
        BatteryTracker helper = BatteryTracker.getInstance(mContext);
        timeRemain = helper.getRemainingTime() / 3600000d;
        hours = (int) timeRemain;
        min = (int) ((timeRemain - hours) * 60);
        if (timeRemain > 0) {
            batteryTimeView.setText(hours + "h " + min + "m");
		}
    }
}

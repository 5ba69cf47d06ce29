/*
 * Shows a digital clock widget made of four digit images, a weekday label and a date label, and
 * opens a clock app when tapped. Attaching to a window binds the child views, routes their clicks
 * and long presses to the widget itself, registers the time receiver and draws the current time;
 * every later redraw goes through updateClockView, which reads the clock anew. The pause, stop,
 * destroy and release callbacks unregister the receiver, while resume registers it again and
 * redraws, with receiverRegistered keeping the two calls paired. Taps are throttled, then resolved
 * against a lazily built static list of known clock activities.
 */
package com.duapps.dulauncher.clockwidget;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dulauncher.pool.ViewSnapshotCache;
import com.duapps.dulauncher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ClockTimeReceiver;
import unnamed.EventKeys;
import unnamed.EventTracker;
import com.duapps.dulauncher.LauncherListener;
import unnamed.StatisticsAgent;

/**
 * 简介:clock widget
 */
public class ClockWidgetView extends RelativeLayout implements LauncherListener, View.OnClickListener, View.OnLongClickListener {

    /**
     * Keeps register and unregister paired, since unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    private boolean receiverRegistered = false;
    private ImageView hourTensView;
    private ImageView hourOnesView;
    private ImageView minuteTensView;
    private ImageView minuteOnesView;
    private TextView dateView;
    private TextView weekView;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Parallel lists: the same index gives the package and the activity class of one candidate
     * clock app. Both stay null until the first tap builds them.
     */
    private static ArrayList clockActivityPackages = null;
    private static ArrayList clockActivityClasses = null;

    public ClockWidgetView(Context context) {
        super(context);
    }

    public ClockWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClockWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Wall-clock milliseconds of the last tap that was acted on, used to ignore taps that follow
     * within 1400 ms.
     */
    private long lastClickTime = 0;

    @Override
    public boolean onLongClick(View v) {
        // Long presses on any digit or label are forwarded, so they act as a long press on the
        // whole widget.
        return this.performLongClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout must hold children with these ids; otherwise findViewById returns null and
        // the listener calls below throw NullPointerException.
        hourTensView = (ImageView) findViewById(R.id.hour1);
        hourOnesView = (ImageView) findViewById(R.id.hour2);
        minuteTensView = (ImageView) findViewById(R.id.minute1);
        minuteOnesView = (ImageView) findViewById(R.id.minute2);
        dateView = (TextView) findViewById(R.id.date);
        weekView = (TextView) findViewById(R.id.week);
        hourTensView.setOnLongClickListener(this);
        hourOnesView.setOnLongClickListener(this);
        minuteTensView.setOnLongClickListener(this);
        minuteOnesView.setOnLongClickListener(this);
        dateView.setOnLongClickListener(this);
        weekView.setOnLongClickListener(this);

        hourTensView.setOnClickListener(this);
        hourOnesView.setOnClickListener(this);
        minuteTensView.setOnClickListener(this);
        minuteOnesView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        weekView.setOnClickListener(this);
        // Taps on the widget background also open the clock app.
        this.setOnClickListener(this);

        // 注册
        if (!receiverRegistered) {
            registerTimeReceiver();
        }

        // 初始化视图
        updateClockView(this, getContext(), null);

    }

    public int[] getSpans() {
        return new int[]{4, 1};
    }

    public int getWidgetId() {
        return 1;
    }

    public String getTitle() {
        return null;
    }

    @Override
    public void onPause() {
        // cancel
        unregisterTimeReceiver();
    }

    public void onStop() {
        // cancel
        unregisterTimeReceiver();
    }

    public void onDestroy() {
        // cancel
        unregisterTimeReceiver();
    }

    /** The home activity ends: the time receiver goes with it. */
    @Override
    public void release() {
        onDestroy();
    }

    private void unregisterTimeReceiver() {
        if (receiverRegistered) {
            // The application context is used for both registering and unregistering, so the pair
            // matches no matter which activity hosts the view.
            getContext().getApplicationContext().unregisterReceiver(timeReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        // resume
        if (!receiverRegistered) {
            registerTimeReceiver();
        }
        updateClockView(this, getContext(), null);
    }

    private void registerTimeReceiver() {
        // 注册
        IntentFilter filter = new IntentFilter();
        // TIME_TICK arrives once a minute and is delivered only to receivers registered at run
        // time. The other three actions cover manual clock changes, time zone changes and language
        // changes that alter the weekday text.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        getContext().getApplicationContext().registerReceiver(timeReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Static entry point that only delegates to the instance; the Time argument may be null.
     */
    public static void updateClockView(ClockWidgetView clockView, Context context, Time time) {
        clockView.updateTime(context, time);
    }

    private void updateTime(Context context, Time time) {
        // Runs first on every redraw, before any digit or label changes.
        ViewSnapshotCache.getInstance().invalidate(this);
        if (time == null) {
            time = new Time();
        }
        // setToNow overwrites whatever the passed Time held, so the display shows the current
        // moment and not the argument's value.
        time.setToNow();
        int hour = time.hour;
        int minute = time.minute;
        // Splits the 24-hour hour and the minute into tens and ones digits. For 21:07 the levels
        // become 2, 1, 0 and 7, and each is set as the drawable level of its digit view.
        int hourTensValue = hour / 10;
        int hourOnesValue = hour % 10;
        int minuteTensValue = minute / 10;
        int minuteOnesValue = minute % 10;
        hourTensView.setImageLevel(hourTensValue);
        hourOnesView.setImageLevel(hourOnesValue);
        minuteOnesView.setImageLevel(minuteOnesValue);
        minuteTensView.setImageLevel(minuteTensValue);

        String weekday = getWeekDayString(context);
        weekView.setText(weekday);
        dateView.setText(getMonthDayStr());
    }


    /* get time receiver */
    private final BroadcastReceiver timeReceiver = new ClockTimeReceiver(this);

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so on a Tuesday this loads
     * the string resource clockwidget_week3.
     */
    public static String getWeekDayString(Context context) {
        Calendar c = Calendar.getInstance();
        return context.getString(getWeekResId(context, c.get(Calendar.DAY_OF_WEEK)));
    }

    private static int getWeekResId(Context context, int id) {
        return getResourceId(context, "clockwidget_week" + id);
    }

    private static int getResourceId(Context context, String resImageName) {
        String packName = context.getPackageName();
        Resources res = context.getResources();
        // Looks the name up at run time. getIdentifier returns 0 when no such string exists, and
        // getString(0) then throws Resources.NotFoundException.
        int resId = res.getIdentifier(resImageName, "string", packName);
        return resId;
    }

    private Intent getClockIntent() {
        if (clockActivityPackages == null) {
            initClockActivities();
        }
        PackageManager pm = mContext.getPackageManager();
        final int count = clockActivityPackages.size();
        Intent i = new Intent();
        // Tries the candidates in list order and returns the first whose explicit component
        // resolves to an installed activity, or null when none does. The same Intent object is
        // reused, and only its component changes each round.
        for (int n = 0; n < count; n++) {
            i.setComponent(new ComponentName((String) clockActivityPackages.get(n), (String) clockActivityClasses.get(n)));
            List<ResolveInfo> list = pm.queryIntentActivities(i, 0);
            if (list != null && list.size() > 0) {
                return i;
            }
        }
        return null;

    }

    /**
     * Order matters, because earlier entries win when several clock apps are installed. A package
     * may appear more than once with different activity classes.
     */
    private static void initClockActivities() {
        clockActivityPackages = new ArrayList();
        clockActivityClasses = new ArrayList();

        clockActivityPackages.add("com.duapps.clock");
        clockActivityClasses.add("com.duapps.clock.AlarmPanelActivity");

        // android
        clockActivityPackages.add("com.android.deskclock");
        clockActivityClasses.add("com.android.deskclock.AlarmClock");
        // htc
        clockActivityPackages.add("com.htc.android.worldclock");
        clockActivityClasses.add("com.htc.android.worldclock.WorldClockTabControl");
        // motorola
        clockActivityPackages.add("com.motorola.blur.alarmclock");
        clockActivityClasses.add("com.motorola.blur.alarmclock.AlarmClock");

        clockActivityPackages.add("com.android.alarmclock");
        clockActivityClasses.add("com.android.alarmclock.AlarmClock");
        // 三星
        clockActivityPackages.add("com.sec.android.app.clockpackage");
        clockActivityClasses.add("com.sec.android.app.clockpackage.ClockPackage");

        clockActivityPackages.add("com.digitalaria.clock");
        clockActivityClasses.add("com.digitalaria.clock.MainActivity");
        // 中兴
        clockActivityPackages.add("zte.com.cn.alarmclock");
        clockActivityClasses.add("zte.com.cn.alarmclock.AlarmClock");

        clockActivityPackages.add("com.android.clock");
        clockActivityClasses.add("com.android.clock.Clock");
        // google
        clockActivityPackages.add("com.google.android.deskclock");
        clockActivityClasses.add("com.android.deskclock.DeskClock");
        // lenovo
        clockActivityPackages.add("com.lenovomobile.deskclock");
        clockActivityClasses.add("com.lenovomobile.clock.Clock");

        clockActivityPackages.add("com.android.BBKClock");
        clockActivityClasses.add("com.android.BBKClock.Timer");
        // sony
        clockActivityPackages.add("com.sonyericsson.organizer");
        clockActivityClasses.add("com.sonyericsson.organizer.Organizer");
        // zte尝试
        clockActivityPackages.add("zte.com.cn.alarmclock");
        clockActivityClasses.add("zte.com.cn.alarmclock.MyTabActivity");
    }

    @Override
    public void onClick(View v) {
        // 打点
        EventTracker.getInstance(getContext()).track(EventKeys.CATEGORY, EventKeys.CLOCK_WIDGET_CLICK, 1);
        StatisticsAgent.reportClockClick();
        // Any exception from resolving or starting the activity is caught and dropped, and the tap
        // then does nothing.
        try {
            // A tap within 1400 ms of the last accepted tap is ignored, though it is still tracked
            // and reported above.
            if (System.currentTimeMillis() - lastClickTime > 1400) {
                lastClickTime = System.currentTimeMillis();
                Intent i = getClockIntent();
                if (i != null) {
                    mContext.startActivity(i);
                }
            }
        } catch (Exception e) {
        }

    }

    private String getMonthDayStr() {
        long currentTime = System.currentTimeMillis();
        // Formats the current date in the device locale with an abbreviated month name.
        String dateString = DateUtils.formatDateTime(mContext, currentTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
        return dateString;
    }

}

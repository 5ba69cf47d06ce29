/*
 * Tests the battery time-left estimate on two screens. A helper starts the launcher with a
 * DeskSwitchWidget on the workspace and sends sticky discharging broadcasts from level 60 to 57,
 * 90 simulated seconds apart. The widget and BdBatteryMainActivity are then read for level and
 * time left. A second test plants an old saved history in default preferences first and expects
 * the same result.
 */
package com.baidu.launcher.i18n.battery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.dulauncher.innerwidget.DeskSwitchWidget;
import com.duapps.dulauncher.HomeScreens;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The battery level and the time left, as the switch widget on the home screen and the battery screen show them. */
@RunWith(RobolectricTestRunner.class)
public class BatteryTrackerTest {
    /**
     * The helper sets this, and each test destroys it at its end.
     */
    private ActivityController<Launcher> controller;

    /**
     * Starts the home screen with the switch widget on it, then discharges the battery one level
     * every 90 s: 60 .. 57 gives three steps of 90 s.
     */
    private DeskSwitchWidget dischargeWithTheSwitchesShown(Application app) throws Exception {
        // Registers the manager for the default data subscription id, so lookups for that id
        // return it.
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), phone);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        DeskSwitchWidget switches = DeskSwitchWidget.create(controller.get());
        // The widget is placed on the workspace so it receives the battery updates like a shown
        // widget.
        controller.get().getWorkspace().addInCell(switches, 0, 0, 3, 4, 1, false);

        // Four sticky broadcasts with 90 simulated seconds of looper time after each. They are
        // sticky so receivers registered later, such as the battery screen's, get the last state.
        for (int level = 60; level >= 57; level--) {
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                    .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        }
        // TIME_TICK, then idle, so the time-based text is refreshed before it is read.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        return switches;
    }

    @Test
    public void eachLevelLostIsTimedAndThreeOfThemGiveTheTimeLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeskSwitchWidget switches = dischargeWithTheSwitchesShown(app);

        // The last level sent is shown. In the time line below, 5,130 s is 1 h 25 min 30 s, shown
        // to the minute.
        assertEquals("57%", ((TextView) switches.findViewById(R.id.widget_battery_percent)).getText().toString());
        // 90 s a level times 57 levels: 5,130 s
        assertEquals("1h 25m", ((TextView) switches.findViewById(R.id.layout_widget_desk_bottom_battery_time_tv)).getText().toString());

        // the battery screen that the widget's battery button opens shows the same time left
        ActivityController<BdBatteryMainActivity> screen = Robolectric.buildActivity(BdBatteryMainActivity.class).setup();
        // One simulated second for the battery screen's posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StringBuilder shown = new StringBuilder();
        // Reads the hours-ones digit, the separator, and the minutes tens and ones. Each view is
        // either a TextView or a group whose first child is one.
        for (int id : new int[] {R.id.battery_time_layout_time_hh_ones_view, R.id.battery_time_separator_view,
                R.id.battery_time_layout_time_mm_tens_view, R.id.battery_time_layout_time_mm_ones_view}) {
            View digit = screen.get().findViewById(id);
            shown.append(((TextView) (digit instanceof TextView ? digit : ((ViewGroup) digit).getChildAt(0))).getText());
        }
        assertEquals("1:25", shown.toString());
        screen.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    /** A time-left history saved more than ten hours ago is dropped, not averaged with the new steps. */
    @Test
    public void aHistorySavedMoreThanTenHoursAgoIsNotUsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Plants three saved steps of 600000 ms (10 min) with a save time 11 × 3,600,000 ms ago,
        // beyond ten hours.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("last_discharged_duration", "600000#600000#600000")
                .putLong("last_discharged_timemillis", System.currentTimeMillis() - 11 * 3600000L).commit();
        // With the planted history used, the mean step would exceed 90 s and the time left would
        // come out longer than 1h 25m.
        DeskSwitchWidget switches = dischargeWithTheSwitchesShown(app);

        // only the three new steps of 90 s count
        assertEquals("1h 25m", ((TextView) switches.findViewById(R.id.layout_widget_desk_bottom_battery_time_tv)).getText().toString());
        controller.pause().stop().destroy();
    }
}

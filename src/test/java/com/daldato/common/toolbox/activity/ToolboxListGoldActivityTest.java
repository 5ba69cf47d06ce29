package com.daldato.common.toolbox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppDataStore;
import unnamed.AppInfo2;
import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolboxListGoldActivityTest {

    private static AppInfo2 app(String pkg, long lastUsed) {
        AppInfo2 app = new AppInfo2();
        app.packageName = pkg;
        app.title = pkg;
        app.lastUsed = lastUsed;
        return app;
    }

    /**
     * The gold list shows the tag's kept apps with the one used last before the previous pick in
     * front; the offer wall's stand-in adds no header, and the ad network's "no fill" shows the
     * load-error message.
     */
    @Test
    public void goldListPicksAppAndShowsNoOfferWall() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        List<AppInfo2> apps = new ArrayList<AppInfo2>();
        apps.add(app("com.example.a", 50));
        apps.add(app("com.example.b", 120));
        apps.add(app("com.example.c", 90));
        AppDataStore.getInstance(context).putAppList("games", apps);
        AppPrefs.putLong(context, "games", 100);

        ToolboxListGoldActivity activity = Robolectric.buildActivity(ToolboxListGoldActivity.class,
                new Intent().putExtra("ad_tag", "games")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, activity.getListView().getHeaderViewsCount());
        assertEquals(3, activity.adapter.getCount());
        AppInfo2 first = (AppInfo2) activity.adapter.getItem(0);
        assertEquals("com.example.c", first.packageName);
        assertTrue(first.selected);
        assertEquals(90, AppPrefs.getLong(context, "games"));
        TextView message = (TextView) activity.findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.toolbox_no_apps_des_network_error_b), message.getText().toString());
    }

    /** A tap on the load-error message loads again: the loading dialog goes once the answer comes. */
    @Test
    public void retryLoadsAgainAndDismissesTheLoading() {
        ToolboxListGoldActivity activity = Robolectric.buildActivity(ToolboxListGoldActivity.class,
                new Intent().putExtra("ad_tag", "tools")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(android.R.id.empty).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

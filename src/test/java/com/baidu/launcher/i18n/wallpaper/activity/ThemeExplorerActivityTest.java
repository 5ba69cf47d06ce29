package com.baidu.launcher.i18n.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.launcher.i18n.theme.ThemeManager;
import com.baidu.launcher.i18n.wallpaper.model.ThemeInfo;
import com.baidu.util.PreferenceUtil;
import com.baidu.view.pulltorefresh.PullToRefreshGridView;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.LauncherServicesServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeExplorerActivityTest {

    /** An installed theme is listed on the "mine" screen; its explorer's button applies it. */
    @Test
    public void installedThemeIsListedAndApplied() {
        GridView themes = themesWithANightThemeInstalled();
        assertEquals("com.example.theme.night", ((ThemeInfo) themes.getAdapter().getItem(1)).getPkg());
        themes.getAdapter().getView(1, null, themes).findViewById(R.id.image).performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ThemeExplorerActivity explorer = Robolectric.buildActivity(ThemeExplorerActivity.class, opened).setup().get();
        explorer.findViewById(R.id.btn_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.theme.night", ThemeManager.getCurrentThemePackage());
        // PreferenceUtil keeps its preferences object from test to test: later tests expect the default.
        PreferenceUtil.commitString("theme_pkg", "default");
    }

    /** After a rotation the theme tab still lists the themes and the wallpaper tab's header still opens the gallery. */
    @Test
    public void tabsKeepTheirListsAfterRotation() {
        ActivityController<MyWallpaperActivity> controller = Robolectric.buildActivity(MyWallpaperActivity.class).setup();
        controller.recreate();
        MyWallpaperActivity mine = controller.get();
        GridView themes = ((PullToRefreshGridView) tabView(mine, 0).findViewById(R.id.pullToRefreshGridView)).getRefreshableView();
        assertEquals("default", ((ThemeInfo) themes.getAdapter().getItem(0)).getPkg());
        GridView wallpapers = ((PullToRefreshGridView) tabView(mine, 1).findViewById(R.id.pullToRefreshGridView)).getRefreshableView();
        wallpapers.getAdapter().getView(0, null, wallpapers).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(mine).getNextStartedActivity().getAction());
    }

    /** A row that showed the current theme, scrolled round for another theme, loses the current theme's highlight. */
    @Test
    public void recycledRowOfTheCurrentThemeIsNotHighlighted() {
        GridView themes = themesWithANightThemeInstalled();
        View row = themes.getAdapter().getView(0, null, themes);
        assertNull(themes.getAdapter().getView(1, row, themes).findViewById(R.id.text).getBackground());
    }

    /** A server theme with no preview list is listed under its title and opens its explorer with it. */
    @Test
    public void serverThemeWithoutPreviewsIsListedAndOpens() throws Exception {
        LauncherServicesServer server = LauncherServicesServer.start();
        try {
            WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
            ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
            GridView grid = null;
            int dawn = -1;
            for (int i = 0; i < 200 && dawn < 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
                grid = ((PullToRefreshGridView) activity.getSupportFragmentManager().getFragments().get(2).getView()
                        .findViewById(R.id.gridview_container)).getRefreshableView();
                for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                    if ("Dawn".equals(((ThemeInfo) grid.getAdapter().getItem(j)).getTitle())) {
                        dawn = j;
                    }
                }
            }
            assertTrue(dawn >= 0);
            grid.getAdapter().getView(dawn, null, grid).performClick();
            ThemeExplorerActivity explorer = Robolectric.buildActivity(ThemeExplorerActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            assertEquals("Dawn", ((TextView) explorer.findViewById(R.id.title)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** Installs a "night" theme and returns the theme list of the "mine" screen. */
    private static GridView themesWithANightThemeInstalled() {
        ComponentName theme = new ComponentName("com.example.theme.night", "com.example.theme.night.Theme");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(theme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(theme, new IntentFilter("com.duapps.dulauncher.theme"));

        MyWallpaperActivity mine = Robolectric.buildActivity(MyWallpaperActivity.class).setup().get();
        GridView themes = ((PullToRefreshGridView) mine.tabs.get(0).getView()
                .findViewById(R.id.pullToRefreshGridView)).getRefreshableView();
        return themes;
    }

    private static View tabView(MyWallpaperActivity mine, int position) {
        return mine.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }
}

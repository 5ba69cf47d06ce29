/*
 * Tests the "mine" screen, MyWallpaperActivity, with its theme and wallpaper tabs, and the theme
 * explorer it opens. A theme counts as installed once a fake activity has the theme intent filter;
 * the theme tab's grid then lists the built-in "default" first and that theme second. Tests read
 * rows straight from the grid's adapter, follow started intents by building the next activity from
 * them, and check the stored current theme package.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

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

@RunWith(RobolectricTestRunner.class)
public class ThemeExplorerActivityTest {

    /** An installed theme is listed on the "mine" screen; its explorer's button applies it. */
    @Test
    public void installedThemeIsListedAndApplied() {
        GridView themes = themesWithANightThemeInstalled();
        // Position 0 is the built-in theme, so the installed one is at position 1.
        assertEquals("com.example.theme.night", ((ThemeInfo) themes.getAdapter().getItem(1)).getPkg());
        // Tapping the row image records a started activity on the application; that intent is the
        // explorer's launch intent.
        themes.getAdapter().getView(1, null, themes).findViewById(R.id.image).performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ThemeExplorerActivity explorer = Robolectric.buildActivity(ThemeExplorerActivity.class, opened).setup().get();
        explorer.findViewById(R.id.btn_action).performClick();
        // Idling runs what the apply posted, such as the settheme broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.theme.night", ThemeManager.getCurrentThemePackage());
        // PreferenceUtil keeps its preferences object from test to test: later tests expect the default.
        PreferenceUtil.commitString("theme_pkg", "default");
    }

    /** After a rotation the theme tab still lists the themes and the wallpaper tab's header still opens the gallery. */
    @Test
    public void tabsKeepTheirListsAfterRotation() {
        // recreate destroys and rebuilds the activity as a rotation does, so the activity is read
        // from the controller only afterwards.
        ActivityController<MyWallpaperActivity> controller = Robolectric.buildActivity(MyWallpaperActivity.class).setup();
        controller.recreate();
        MyWallpaperActivity mine = controller.get();
        // Fragments are found by the tag a FragmentPagerAdapter gives them, so the test sees the
        // fragments actually attached after recreation.
        GridView themes = ((PullToRefreshGridView) tabView(mine, 0).findViewById(R.id.pullToRefreshGridView)).getRefreshableView();
        assertEquals("default", ((ThemeInfo) themes.getAdapter().getItem(0)).getPkg());
        GridView wallpapers = ((PullToRefreshGridView) tabView(mine, 1).findViewById(R.id.pullToRefreshGridView)).getRefreshableView();
        // Position 0 of the wallpaper tab is its header; tapping it must start a pick intent.
        wallpapers.getAdapter().getView(0, null, wallpapers).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(mine).getNextStartedActivity().getAction());
    }

    /** A row that showed the current theme, scrolled round for another theme, loses the current theme's highlight. */
    @Test
    public void recycledRowOfTheCurrentThemeIsNotHighlighted() {
        GridView themes = themesWithANightThemeInstalled();
        // Row 0 shows the current default theme and is then passed as the convertView for position
        // 1; the reused row must lose its highlighted background.
        View row = themes.getAdapter().getView(0, null, themes);
        assertNull(themes.getAdapter().getView(1, row, themes).findViewById(R.id.text).getBackground());
    }

    /** Installs a "night" theme and returns the theme list of the "mine" screen. */
    private static GridView themesWithANightThemeInstalled() {
        ComponentName theme = new ComponentName("com.example.theme.night", "com.example.theme.night.Theme");
        // Registers the theme's activity and gives it the theme action's intent filter, which the
        // theme list is expected to pick up.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(theme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(theme, new IntentFilter("com.duapps.dulauncher.theme"));

        MyWallpaperActivity mine = Robolectric.buildActivity(MyWallpaperActivity.class).setup().get();
        // Reads the theme tab's fragment straight from the activity's tabs list; no rotation
        // happens here.
        GridView themes = ((PullToRefreshGridView) mine.tabs.get(0).getView()
                .findViewById(R.id.pullToRefreshGridView)).getRefreshableView();
        return themes;
    }

    /**
     * Looks up the pager's fragment for a tab position by its "android:switcher:<pager
     * id>:<position>" tag.
     */
    private static View tabView(MyWallpaperActivity mine, int position) {
        return mine.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }
}

package com.baidu.launcher.i18n.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.baidu.launcher.i18n.theme.WallpaperShadow;
import com.baidu.launcher.i18n.wallpaper.model.DataInfo;
import com.baidu.view.pulltorefresh.PullToRefreshGridView;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.LauncherServicesServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    /** The wallpaper screen lists the server's wallpapers; a tap opens the explorer on one, whose buttons
     * make it the wallpaper, download it into the "mine" screen's list and share it through the
     * app's file provider.
     */
    @Test
    public void serverWallpapersAreListedAndATapOpensOne() throws Exception {
        LauncherServicesServer server = LauncherServicesServer.start();
        try {
            // The home screen's wallpaper item (Launcher.startWallpaper) offers the screens that answer SET_WALLPAPER.
            Intent pick = new Intent(Intent.ACTION_SET_WALLPAPER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            assertEquals(WallpaperActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(pick, 0).get(0).activityInfo.name);
            WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
            GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.gridview_container)).getRefreshableView();
            int dunes = -1;
            for (int i = 0; i < 200 && dunes < 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
                ListAdapter list = grid.getAdapter();
                for (int j = 0; j < list.getCount(); j++) {
                    if ("Dunes".equals(((DataInfo) list.getItem(j)).getTitle())) {
                        dunes = j;
                    }
                }
            }
            assertTrue(dunes >= 0);
            grid.getAdapter().getView(dunes, null, grid).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(WallpaperExplorerActivity.class.getName(), opened.getComponent().getClassName());
            assertTrue(opened.getStringExtra("extra_pic_path").endsWith("/public/uploads/w101.jpg"));

            WallpaperExplorerActivity explorer = Robolectric.buildActivity(WallpaperExplorerActivity.class, opened)
                    .setup().get();
            explorer.findViewById(R.id.set_wallpaper_button).performClick();
            for (int i = 0; i < 200 && WallpaperShadow.getWallpaper() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(16, WallpaperShadow.getWallpaper().getWidth());

            explorer.findViewById(R.id.download_button).performClick();
            for (int i = 0; i < 200 && AppSettings.getInstance().getWallpaperList().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            activity.findViewById(R.id.open_button).performClick();
            MyWallpaperActivity mine = Robolectric.buildActivity(MyWallpaperActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            GridView downloaded = ((PullToRefreshGridView) mine.tabs.get(1).getView()
                    .findViewById(R.id.pullToRefreshGridView)).getRefreshableView();
            assertEquals("Dunes", ((DataInfo) downloaded.getAdapter().getItem(1)).getTitle());

            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            explorer.findViewById(R.id.btn_share).performClick();
            Intent chooser = null;
            for (int i = 0; i < 200 && chooser == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                chooser = started != null && Intent.ACTION_CHOOSER.equals(started.getAction()) ? started : null;
            }
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", picture.getScheme());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertTrue(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(picture).read() >= 0);
        } finally {
            server.stop();
        }
    }
}

package com.baidu.launcher.i18n.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.baidu.launcher.i18n.wallpaper.model.DataInfo;
import com.baidu.view.pulltorefresh.PullToRefreshGridView;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.LauncherServicesServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    /** The wallpaper screen lists the server's wallpapers; a tap opens the explorer on one. */
    @Test
    public void serverWallpapersAreListedAndATapOpensOne() throws Exception {
        LauncherServicesServer server = LauncherServicesServer.start();
        try {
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
        } finally {
            server.stop();
        }
    }
}

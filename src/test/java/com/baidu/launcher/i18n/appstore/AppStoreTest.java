package com.baidu.launcher.i18n.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.catalog.data.model.AppItem;
import com.daldato.common.dufamily.core.data.AdData;
import com.daldato.common.dufamily.core.data.AdModel;
import com.duapps.dulauncher.AppCategory;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

    /**
     * A category tile opens its detail list: the store server's apps of that category, the
     * installed one left out, the store's first apps on top, and the list cached.
     */
    @Test
    public void categoryOpensItsListFromTheStoreWithoutInstalledApps() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        AppServer server = AppServer.start();
        try {
            AppStoreCategoriesActivity categories = Robolectric.setupActivity(AppStoreCategoriesActivity.class);
            GridView grid = (GridView) categories.findViewById(R.id.gridview);
            grid.performItemClick(null, 8, 8);
            Intent opened = shadowOf(categories).getNextStartedActivity();
            AppStoreCategoryDetailActivity detail = Robolectric
                    .buildActivity(AppStoreCategoryDetailActivity.class, opened).setup().get();
            ListAdapter list = ((ListView) detail.findViewById(R.id.list_view)).getAdapter();
            for (int i = 0; i < 200 && list.getCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < list.getCount(); i++) {
                names.add(((AppItem) list.getItem(i)).getName());
            }
            assertEquals(2, names.size());
            assertEquals("Flashlight", names.get(0));
            assertEquals("Doc Scanner", names.get(1));
            assertEquals(2, AppSettings.getAppListCache().loadApps(3, AppCategory.Tools.ordinal(), 20, 0).size());
        } finally {
            server.stop();
        }
    }

    private static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {400, 300, -1000, -1000};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 10, ys[i], 0));
        }
    }

    /** A pull past the end of the list asks for the next page once; with none left the list stays. */
    @Test
    public void pullingUpPastTheLastPageAsksOnceAndKeepsTheList() throws Exception {
        AppServer server = AppServer.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppStoreCategoryDetailActivity.class)
                    .putExtra("category", AppCategory.Games.ordinal());
            AppStoreCategoryDetailActivity detail = Robolectric
                    .buildActivity(AppStoreCategoryDetailActivity.class, intent).setup().get();
            ListAdapter list = ((ListView) detail.findViewById(R.id.list_view)).getAdapter();
            for (int i = 0; i < 200 && list.getCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            for (int pull = 0; pull < 2; pull++) {
                pullUp(detail.findViewById(R.id.pull_to_refresh_view));
                for (int i = 0; i < 40; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(25);
                }
            }
            assertEquals(3, list.getCount());
            assertEquals(3, server.listRequests());
        } finally {
            server.stop();
        }
    }

    /** A tap on the family tab's header ad for an app not installed opens its store page. */
    @Test
    public void headerAdTapOpensTheStorePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppStoreFragmentActivity.class).putExtra("tabId", 2);
        AppStoreFragmentActivity store = Robolectric.buildActivity(AppStoreFragmentActivity.class, intent).setup().get();
        AppStoreFragment2 family = (AppStoreFragment2) store.getSupportFragmentManager().getFragments().get(0);
        AdModel model = new AdModel();
        model.list.add(new AdData());
        model.list.get(0).pkg = "com.example.game";
        new AdModelCallback(family).onUpdate(200, model);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) family.headerLayout.findViewById(com.daldato.common.dufamily.R.id.ad_pager)).getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.game", shadowOf(store).getNextStartedActivity().getDataString());
    }

    /** Each later load of the family list keeps the footer text that the list shows. */
    @Test
    public void familyListReloadsKeepTheShownFooter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppStoreFragmentActivity.class).putExtra("tabId", 2);
        AppStoreFragmentActivity store = Robolectric.buildActivity(AppStoreFragmentActivity.class, intent).setup().get();
        AppStoreFragment2 family = (AppStoreFragment2) store.getSupportFragmentManager().getFragments().get(0);
        AdModelCallback callback = new AdModelCallback(family);
        callback.onListSuccess(200, new AdModel());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(family.footerText.isAttachedToWindow());
        callback.onStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(family.footerText.isAttachedToWindow());
    }

    /** A store tab whose cached page cannot be read stops loading, though the network is up. */
    @Test
    public void unreadableCachedPageEndsTheLoading() throws Exception {
        ContentValues row = new ContentValues();
        row.put("type", 1);
        row.put("category", AppCategory.Games.ordinal());
        row.put("item", "not an app");
        SQLiteDatabase cache = AppSettings.getAppListCache().getWritableDatabase();
        cache.insert("apps", null, row);
        try {
            AppStoreFragment games = Robolectric.setupActivity(AppStoreFragmentActivity.class).firstFragment;
            for (int i = 0; i < 200 && games.isEmptyViewShown(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertFalse(games.isEmptyViewShown());
        } finally {
            cache.delete("apps", "item = ?", new String[] {"not an app"});
        }
    }
}

package com.baidu.launcher.i18n.folder.adsgallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.util.AppSettings;
import com.baidu.util.cache.BehaviorStatsManager;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsGalleryActivityTest {

    /**
     * The drawer's gallery entry opens the ads gallery: five pages and their markers, no title for
     * the drawer's gallery; the ad stand-in answers no ads, so the pages keep their loading
     * spinner, and paging moves the marker.
     */
    @Test
    public void drawerEntryOpensTheGalleryWithItsPagesAndNoAds() {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Intent opened;
        try {
            Launcher.getAllAppsView(home.get()).setDisplayType(1);
            shadowOf(Looper.getMainLooper()).idle();
            home.get().findViewById(R.id.bd_all_apps_animated_icon).performClick();
            opened = shadowOf(home.get()).getNextStartedActivity();
            assertEquals(AdsGalleryActivity.class.getName(), opened.getComponent().getClassName());

            ActivityController<AdsGalleryActivity> controller = Robolectric.buildActivity(AdsGalleryActivity.class, opened).setup();
            AdsGalleryActivity gallery = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
            assertEquals(5, pager.getAdapter().getCount());
            assertEquals(5, ((ViewGroup) gallery.findViewById(R.id.indicator)).getChildCount());
            assertEquals(View.GONE, gallery.findViewById(R.id.title).getVisibility());
            View page = pager.getChildAt(0);
            assertEquals(View.VISIBLE, page.findViewById(R.id.loading_container).getVisibility());

            pager.setCurrentItem(2);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, gallery.currentPage);
            assertEquals(true, gallery.viewedPages.contains(2));
            controller.pause().stop().destroy();
        } finally {
            home.pause().stop().destroy();
        }
    }

    /**
     * Swiping page by page to the last page logs a forward step for each page, the last one too
     * (by then the first pages are detached), each with its placeholder still shown (no ads).
     */
    @Test
    public void swipingToTheLastPageLogsEachForwardStep() throws Exception {
        AppSettings.getInstance().setAgreePrivacy(true);
        Field instance = BehaviorStatsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field uploading = BehaviorStatsManager.class.getDeclaredField("uploading");
        uploading.setAccessible(true);
        uploading.set(BehaviorStatsManager.getInstance(), true); // keeps the events queued
        try {
            Intent intent = new Intent().putExtra("category", "-1");
            ActivityController<AdsGalleryActivity> controller = Robolectric.buildActivity(AdsGalleryActivity.class, intent).setup();
            for (int page = 1; page < 5; page++) {
                controller.get().pager.setCurrentItem(page);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Field queue = BehaviorStatsManager.class.getDeclaredField("pendingEvents");
            queue.setAccessible(true);
            String events = queue.get(BehaviorStatsManager.getInstance()).toString();
            assertEquals(4, events.split("\"040006\":\\[\\[\\d+,\"-1\",\"0\",\"0\"", -1).length - 1);
            controller.pause().stop().destroy();
        } finally {
            instance.set(null, null);
        }
    }
}

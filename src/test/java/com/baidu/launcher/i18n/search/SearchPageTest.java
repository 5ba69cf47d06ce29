package com.baidu.launcher.i18n.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.duapps.dulauncher.HomeScreens;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.LauncherServicesServer;

@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    /** The launcher's search page finds installed apps by a part of their name. */
    @Test
    public void searchFindsAppsByName() throws Exception {
        HomeScreens.install(RuntimeEnvironment.getApplication(), "com.android.dialer", "com.android.dialer.Main", "Phone");
        HomeScreens.install(RuntimeEnvironment.getApplication(), "org.example.notes", "org.example.notes.Main", "Notes");
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        try {
            HomeScreens.settle();
            home.get().launchSearch("pho");
            View found = SearchPage.getInstance().findViewById(R.id.sug_app_search);
            for (int i = 0; i < 200 && found.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<String> names = new ArrayList<String>();
            HomeScreens.texts(found, names);
            assertTrue(names.contains("Phone"));
            assertFalse(names.contains("Notes"));
        } finally {
            home.pause().stop().destroy();
        }
    }

    private static List<String> openFromDrawer(Launcher launcher, int block) throws Exception {
        Launcher.getAllAppsView(launcher).setDisplayType(1);
        shadowOf(Looper.getMainLooper()).idle();
        launcher.findViewById(R.id.bd_all_apps_hotword_icon).performClick();
        View shown = SearchPage.getInstance().findViewById(block);
        for (int i = 0; i < 200 && shown.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> names = new ArrayList<String>();
        HomeScreens.texts(shown, names);
        return names;
    }

    /** The search page opened from the drawer's search icon shows the site-config server's hot sites. */
    @Test
    public void searchShowsHotSites() throws Exception {
        LauncherServicesServer server = LauncherServicesServer.start();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        try {
            HomeScreens.settle();
            List<String> sites = openFromDrawer(home.get(), R.id.sug_hot_site);
            assertEquals(Arrays.asList("News", "Weather"), sites);
            assertTrue(new File(home.get().getFilesDir(), "hot_site.cache").exists());
        } finally {
            home.pause().stop().destroy();
            server.stop();
        }
    }

    /** An app started from the home screen is among the search page's recent apps. */
    @Test
    public void searchShowsRecentApps() throws Exception {
        HomeScreens.installDefaultApps(RuntimeEnvironment.getApplication());
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        try {
            HomeScreens.settle();
            HomeScreens.app(home.get().getWindow().getDecorView(), "Phone").performClick();
            assertEquals(Arrays.asList("Phone"), openFromDrawer(home.get(), R.id.sug_recent_app));
        } finally {
            home.pause().stop().destroy();
        }
    }

    /** The contacts block (which nothing shows yet) keeps one cell per contact over layout passes. */
    @Test
    public void contactsKeepOneCellPerContactOverLayoutPasses() {
        ContactsView view = new ContactsView(RuntimeEnvironment.getApplication());
        ContactInfo ann = new ContactInfo("123", "Ann", null, 1);
        view.setData(new ArrayList<ContactInfo>(Arrays.asList(ann, ann, ann)));
        for (int pass = 0; pass < 2; pass++) {
            view.requestLayout();
            view.measure(0, 0);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        assertEquals(3, view.getChildCount());
        assertFalse(view.isLayoutRequested());
    }
}

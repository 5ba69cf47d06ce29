/*
 * Runs the toolbox main screen against a local ToolboxServer that each test starts and stops. The
 * tests check tabs built from project JSON, the no-network page and its refresh, and where tab
 * tools lead. A test puts project JSON for id 1, or puts null to make the request fail, or puts
 * nothing so the server answers with its own project 1. It then builds the activity and waits for
 * the tab content or the empty view to become visible before reading views. The server records
 * each request's parameters in received, in order, which the tests use to count and inspect
 * requests.
 */
package com.daldato.common.toolbox.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.common.toolbox.activity.ToolboxListActivity;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.toolbox.ToolboxMainActivity;
import com.duapps.dulauncher.toolbox.ToolboxTopicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.ToolboxServer;
import unnamed.AppDataStore;
import unnamed.AppInfo2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolTabActivityTest {
    /**
     * Project 1 has a tool tab holding one tool and an empty game tab; the two tab titles are what
     * the first test expects, in this order.
     */
    private static final String PROJECT = "{\"id\":1,\"name\":\"toolbox\",\"tabs\":["
            + "{\"type\":\"tool\",\"title\":\"Tools\",\"tools\":[{\"pkg\":\"com.example.clean\","
            + "\"title\":\"Cleaner\",\"url\":\"http://127.0.0.1/clean\"}]},"
            + "{\"type\":\"game\",\"title\":\"Games\",\"tools\":[]}]}";
    /**
     * A fresh server for each test, so projects put in and requests received never carry over from
     * one test to the next.
     */
    private ToolboxServer server;

    @Before
    public void setUp() throws Exception {
        server = ToolboxServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The server answers on another thread, so this alternates 50 ms sleeps with main-looper runs,
     * up to 200 rounds or about 10 seconds, until the view is visible. It never fails by itself;
     * the following assertions do.
     */
    private static void waitFor(View view) throws InterruptedException {
        for (int i = 0; i < 200 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The toolbox asks the project server for its project and shows one tab per project tab. */
    @Test
    public void mainScreenShowsTheProjectsTabs() throws Exception {
        server.putProject(1, PROJECT);
        ToolboxMainActivity activity = Robolectric.buildActivity(ToolboxMainActivity.class).setup().get();
        waitFor(activity.findViewById(R.id.tab_content));

        // The tab strip's first child holds one text view per tab, in project order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pager_sliding_tab)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Tools", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Games", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.v2_empty_view).getVisibility());
        // The first request carried the project id as pid and the app's own package name as pkg.
        assertEquals("1", server.received.get(0).get("pid"));
        assertEquals(activity.getPackageName(), server.received.get(0).get("pkg"));
    }

    /** Started with nothing put in, the toolbox shows the stand-in's own project 1 (its data file). */
    @Test
    public void mainScreenShowsTheStandInsProject() throws Exception {
        ToolboxMainActivity activity = Robolectric.buildActivity(ToolboxMainActivity.class).setup().get();
        waitFor(activity.findViewById(R.id.tab_content));

        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pager_sliding_tab)).getChildAt(0);
        assertEquals("Utilities", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Games", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The view pager's first child is the list of the first tab's tools; the toString of each
        // item gives the tool title.
        ListView tools = (ListView) ((ViewGroup) activity.findViewById(R.id.tab_view_pager)).getChildAt(0);
        assertEquals("Cleaner", tools.getAdapter().getItem(0).toString());
    }

    /** A failed request shows the no-network page; its refresh asks again and shows the tabs. */
    @Test
    public void failedRequestShowsEmptyPageAndRefreshRecovers() throws Exception {
        // A null project makes the server fail the request, which leads to the no-network page.
        server.putProject(1, null);
        ToolboxMainActivity activity = Robolectric.buildActivity(ToolboxMainActivity.class).setup().get();
        View empty = activity.findViewById(R.id.v2_empty_view);
        waitFor(empty);
        assertEquals(activity.getString(R.string.toolbox_v2_nonetwork_message),
                ((TextView) activity.findViewById(R.id.v2_toolbox_emptyview_tips)).getText().toString());

        // Putting the project in before the refresh click lets the second request succeed, so
        // received then holds both requests.
        server.putProject(1, PROJECT);
        activity.findViewById(R.id.v2_empty_refresh).performClick();
        waitFor(activity.findViewById(R.id.tab_content));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(2, server.received.size());
    }

    /**
     * A topic tool of a tab opens the topic screen with its own tools and title; a list tool
     * opens the app list of its ad tag.
     */
    @Test
    public void tabToolsOpenTheTopicAndListScreens() throws Exception {
        // The first tool carries a nested topic with its own title and tools, and the second
        // carries the tag "games", which matches the app list stored next.
        server.putProject(1, "{\"id\":1,\"tabs\":[{\"type\":\"tool\",\"title\":\"Tools\",\"tools\":["
                + "{\"type\":2,\"title\":\"Photo\",\"topic\":{\"title\":\"Photo tools\",\"tools\":"
                + "[{\"pkg\":\"com.example.cam\",\"title\":\"Camera\"}]}},"
                + "{\"type\":3,\"title\":\"Games\",\"tag\":\"games\"}]}]}");
        AppInfo2 game = new AppInfo2();
        game.packageName = "com.example.chess";
        AppDataStore.getInstance(RuntimeEnvironment.getApplication()).putAppList("games",
                java.util.Collections.singletonList(game));
        ToolboxMainActivity main = Robolectric.buildActivity(ToolboxMainActivity.class).setup().get();
        waitFor(main.findViewById(R.id.tab_content));
        ListView tools = (ListView) ((ViewGroup) main.findViewById(R.id.tab_view_pager)).getChildAt(0);

        // Clicking position 0 starts the topic screen; the started intent is taken from the
        // shadow, and the topic activity is built from it by hand.
        tools.performItemClick(tools.getChildAt(0), 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ToolboxTopicActivity.class.getName(), opened.getComponent().getClassName());
        ToolboxTopicActivity topic = Robolectric.buildActivity(ToolboxTopicActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Photo tools", ((TextView) topic.findViewById(R.id.titlebar_main_title)).getText().toString());
        ListView topicTools = (ListView) ((ViewGroup) topic.findViewById(R.id.container)).getChildAt(0);
        assertEquals("Camera", topicTools.getAdapter().getItem(0).toString());

        // The next started activity after the topic one is built the same way and should be the
        // app list for the "games" tag.
        tools.performItemClick(tools.getChildAt(1), 1, 1);
        opened = shadowOf(main).getNextStartedActivity();
        ToolboxListActivity list = Robolectric.buildActivity(ToolboxListActivity.class, opened).setup().get();
        assertEquals("com.example.chess", ((AppInfo2) list.adapter.getItem(0)).packageName);
    }
}

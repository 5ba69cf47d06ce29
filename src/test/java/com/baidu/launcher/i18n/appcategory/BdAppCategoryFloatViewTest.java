/*
 * Drives the launcher from app install to category folder: a Games folder is created on the
 * workspace, stub apps are installed and announced with PACKAGE_ADDED, and the test waits for the
 * folder's contents to grow. The BdAppCategoryFloatView then added to the drag layer is checked
 * both when closed by its button and when left to hide on its own, along with the launcher's
 * appCategoryVisible flag.
 */
package com.baidu.launcher.i18n.appcategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.duapps.dulauncher.AppCategory;
import com.duapps.dulauncher.CellLayout.CellInfo;
import com.duapps.dulauncher.DefaultLayoutHelper;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.HomeScreens;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.AppServer;

/** A newly installed app is filed into the home screen's folder of its category, and the overlay tells so. */
@RunWith(RobolectricTestRunner.class)
public class BdAppCategoryFloatViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The test sets this, and finish tears the activity down after each test.
     */
    private ActivityController<Launcher> controller;

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    /** Installs a game and waits until it is in the folder; returns the overlay on the drag layer. */
    private BdAppCategoryFloatView install(Launcher launcher, FolderInfo games, String pkg, String label) throws Exception {
        // The folder's size is taken before the install. The loop settles and polls up to 200 × 25
        // ms until the folder grows, and the new app must then sit at index before, that is,
        // appended at the end.
        int before = games.contents.size();
        HomeScreens.install(context, pkg, pkg + ".Main", label);
        // The package: URI is the form the broadcast carries for an added package.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        for (int i = 0; i < 200 && games.contents.size() == before; i++) {
            HomeScreens.settle();
            Thread.sleep(25);
        }
        assertEquals(label, String.valueOf(games.contents.get(before).title));
        // One simulated second runs the delayed main-thread work for the overlay before the drag
        // layer is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < launcher.getDragLayer().getChildCount(); i++) {
            if (launcher.getDragLayer().getChildAt(i) instanceof BdAppCategoryFloatView) {
                return (BdAppCategoryFloatView) launcher.getDragLayer().getChildAt(i);
            }
        }
        throw new AssertionError("no overlay");
    }

    @Test
    public void aNewGameGoesIntoTheGamesFolderAndTheOverlayShowsAndHides() throws Exception {
        HomeScreens.installDefaultApps(context);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        Launcher launcher = controller.get();
        CellInfo cell = new CellInfo();
        // The folder goes in cell (3, 3).
        cell.cellX = 3;
        cell.cellY = 3;
        // The folder's title comes from getGroupTitle for the Games ordinal, and the overlay is
        // expected to show the same title.
        String title = DefaultLayoutHelper.getGroupTitle(AppCategory.Games.ordinal());
        // The folder icon's tag is the FolderInfo whose contents list the install helper watches.
        FolderInfo games = (FolderInfo) launcher.shortcutHandler.createFolderIcon(cell, title).getTag();
        AppServer server = AppServer.start();
        try {
            BdAppCategoryFloatView overlay = install(launcher, games, "com.example.newgame", "New Game");
            assertEquals(View.VISIBLE, overlay.getVisibility());
            // After a second the overlay must be fully opaque.
            assertEquals(1f, overlay.getAlpha(), 0.01f);
            assertTrue(launcher.appCategoryVisible);
            assertEquals(title, ((TextView) overlay.findViewById(R.id.app_category_list_title)).getText().toString());
            overlay.findViewById(R.id.bd_app_category_close).performClick();
            // Another simulated second lets the close finish. The overlay must then be detached
            // and the flag cleared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(overlay.getParent());
            assertFalse(launcher.appCategoryVisible);

            // Left alone, the overlay of the next new game hides itself after a few seconds.
            overlay = install(launcher, games, "com.king.candycrushsaga", "Candy");
            assertEquals(View.VISIBLE, overlay.getVisibility());
            // Nothing is clicked here, and five simulated seconds are enough for the overlay to
            // remove itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertNull(overlay.getParent());
            assertFalse(launcher.appCategoryVisible);
        } finally {
            server.stop();
        }
    }
}

/*
 * Drives the launcher under Robolectric to check its two routes into the private media screens.
 * Each test builds the launcher activity and lets the home screens settle. It then clicks an entry
 * and reads the intent that the shadow activity recorded, because no real screen is started. The
 * first test builds each started screen by hand from that intent and passes results back with
 * receiveResult, so the vault, the lock and the launcher never run at once. The shared controller
 * field is torn down after each test.
 */
package com.duapps.dulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.dulauncher.innerwidget.DuPrivacyWidgetView;
import com.baidu.launcher.i18n.hideapps.HideAppsManager;
import com.evsavel.duprivacylock.fileencrypt.PinnedCustomGalleryActivity;
import com.evsavel.duprivacylock.fileencrypt.PinnedPrivateImagesActivity;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.PatternDrawing;
import com.evsavel.duprivacylock.lock.SimpleLockScreenActivity;
import com.takwolf.android.lock9.Lock9View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher's entries to the private images and videos: the hidden-apps panel and the privacy widget. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyEntriesTest {
    private ActivityController<Launcher> controller;

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    @Test
    public void photosButtonOpensTheVaultAfterThePattern() throws Exception {
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        HomeScreens.settle();
        // The same string is drawn as the pattern below, so the lock screen accepts it; it has to
        // be stored before the vault asks for the lock.
        LockSettings.setPassword("1478");
        // The right hidden-apps gesture shows the panel this way.
        HideAppsManager.getInstance().loadAndShow(launcher.getDragLayer(), launcher.getDragController(), false);
        launcher.findViewById(R.id.photos_btn).performClick();
        Intent open = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PinnedPrivateImagesActivity.class.getName(), open.getComponent().getClassName());

        // Built from the recorded intent, so the vault gets the same extras the launcher sent; as
        // soon as it starts it asks for the lock screen before showing anything.
        ActivityController<PinnedPrivateImagesActivity> vault = Robolectric.buildActivity(PinnedPrivateImagesActivity.class, open).setup();
        Intent ask = shadowOf(vault.get()).getNextStartedActivity();
        assertEquals(SimpleLockScreenActivity.class.getName(), ask.getComponent().getClassName());
        ActivityController<SimpleLockScreenActivity> lock = Robolectric.buildActivity(SimpleLockScreenActivity.class, ask).setup();
        PatternDrawing.draw((Lock9View) lock.get().findViewById(com.evsavel.duprivacylock.R.id.lock_9_view), "1478");
        assertEquals(Activity.RESULT_OK, shadowOf(lock.get()).getResultCode());
        lock.pause().stop().destroy();
        // Hands the lock's OK back to the vault as if the lock screen had returned it; any further
        // started activity after this would mean the vault asked again.
        shadowOf(vault.get()).receiveResult(ask, Activity.RESULT_OK, null);
        assertNull("the vault stays open", shadowOf(vault.get()).getNextStartedActivity());
        vault.pause().stop().destroy();
    }

    @Test
    public void privacyWidgetOnItsCellOpensTheVideoGallery() throws Exception {
        // Written to the launcher's provider before the launcher starts, so the item loads with
        // the workspace and is found on page 2 at cell (0,0).
        AppSettings.getLauncherProvider().addSpecialItem(2L, 0, 0, 1, 1, 15);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        CellLayout page = (CellLayout) controller.get().getWorkspace().getChildAt(2);
        DuPrivacyWidgetView widget = (DuPrivacyWidgetView) page.getChildAtCell(0, 0);
        widget.performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PinnedCustomGalleryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.evsavel.duprivacylock.allvideos", open.getAction());
    }
}

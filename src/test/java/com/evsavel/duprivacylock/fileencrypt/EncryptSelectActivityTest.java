/*
 * Tests PinnedCustomGalleryActivity opened with the all-images action, over a FakeMediaStore
 * installed before each test. One test holds back the AsyncTask load to show that the adapter
 * count matches the list's count until the result is posted. The other test selects a day's images
 * from its header and hides them. It then checks the store, the loaders, the files on disk and the
 * saved page count. waitFor and find are shared with FileDecryptActivityTest.
 */
package com.evsavel.duprivacylock.fileencrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BasePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptSelectActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FakeMediaStore.install(app);
    }

    /** Runs the main looper until the condition holds, letting background tasks and timers finish. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            FileProtector.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertTrue(condition.call());
    }

    /**
     * Returns the first view with the given id among the rows currently laid out, or null when no
     * such row is on screen.
     */
    static View find(ListView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void thePickerListKeepsItsRowsUntilTheLoadEnds() throws Exception {
        FakeMediaStore.put(app, "DCIM/a.jpg", 1, 1700000000L);
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask background work is collected instead of run, so the test decides when the load
        // happens.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Intent intent = new Intent("com.evsavel.duprivacylock.allimages").setClass(app, PinnedCustomGalleryActivity.class);
        PinnedCustomGalleryActivity activity = Robolectric.buildActivity(PinnedCustomGalleryActivity.class, intent).setup().get();
        // Runs the load on the test thread; its result is posted to the main looper but not yet
        // delivered.
        loads.forEach(Runnable::run);
        // Before the load's result is posted, the adapter still counts what the list was told of;
        // ListView's layout throws when these differ.
        assertEquals(activity.listView.getCount(), activity.adapter.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the result is delivered, one image gives two list rows.
        assertEquals(2, activity.listView.getCount());
    }

    @Test
    public void hidesTheImagesOfAnAlbumDay() throws Exception {
        // a and b are 100 seconds apart while old is far earlier, so only a and b share the newest
        // group.
        int a = FakeMediaStore.put(app, "DCIM/a.jpg", 1, 1700000000L);
        FakeMediaStore.put(app, "DCIM/b.jpg", 1, 1700000100L);
        int old = FakeMediaStore.put(app, "DCIM/old.jpg", 1, 1600000000L);
        Intent intent = new Intent("com.evsavel.duprivacylock.allimages").setClass(app, PinnedCustomGalleryActivity.class);
        PinnedCustomGalleryActivity activity = Robolectric.buildActivity(PinnedCustomGalleryActivity.class, intent).setup().get();
        waitFor(() -> activity.listView.getChildCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.select_all).getVisibility());

        // The newest day's header selects both of its images, then the action hides them.
        find(activity.listView, R.id.media_group_select_button).performClick();
        assertEquals(2, activity.adapter.selectedItems.size());
        activity.findViewById(R.id.right_button).performClick();
        // Done once the result toast has been shown and the one-time guide after it.
        waitFor(() -> !activity.prefs.getBoolean("privacy_showguide", true));
        assertEquals(0, activity.adapter.selectedItems.size());

        // Only old is left in the gallery's images collection.
        assertEquals(1, FakeMediaStore.galleryImages(app));
        // The hiding loader still finds old by its id.
        assertEquals(old, new EncryptLoader(app, MediaType.IMAGE).getItem(old).id);
        MediaItem hidden = new DecryptLoader(app, MediaType.IMAGE).getItem(a);
        assertNotNull(hidden);
        // The hidden copy carries the .dupx ending, and the plain file is gone.
        assertTrue(hidden.path.endsWith("a.jpg.dupx") && new File(hidden.path).exists());
        assertFalse(new File(FileUtils2.stripDupxExtension(hidden.path)).exists());
        // The saved image page count is 2, matching the two hidden images.
        assertEquals(2, BasePreferences.getHomePageCount(app, "imagePageCount"));
    }
}

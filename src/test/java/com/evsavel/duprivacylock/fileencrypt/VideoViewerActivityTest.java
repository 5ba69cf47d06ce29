/*
 * Drives hiding and restoring of videos end to end through the fake media store installed before
 * each test. The first test selects a group of two videos in the custom gallery grid and follows
 * the preview it starts. It plays, pauses and seeks one clip, then hides both and checks the
 * toast, the renamed file and the home-page counter. The second test hides two videos up front,
 * opens the vault preview, restores one and deletes the other, and checks that the vault and
 * counter end empty. Each step builds the next activity from the intent the previous one started,
 * so the steps must run in this order.
 */
package com.evsavel.duprivacylock.fileencrypt;

import static com.evsavel.duprivacylock.fileencrypt.EncryptSelectActivityTest.find;
import static com.evsavel.duprivacylock.fileencrypt.EncryptSelectActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BasePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoViewerActivityTest {
    /**
     * Each test installs the fake media store on this application before adding entries to it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FakeMediaStore.install(app);
    }

    @Test
    public void previewPlaysPausesSeeksAndHidesVideos() throws Exception {
        int clip = FakeMediaStore.put(app, "Movies/clip.mp4", 3, 1700000000L);
        FakeMediaStore.put(app, "Movies/trip.mp4", 3, 1700000100L);
        Intent intent = new Intent("com.evsavel.duprivacylock.allvideos").setClass(app, PinnedCustomGalleryActivity.class);
        PinnedCustomGalleryActivity grid = Robolectric.buildActivity(PinnedCustomGalleryActivity.class, intent).setup().get();
        // Rows appear only after the grid has loaded, so the test polls until one exists before
        // clicking the group's select button.
        waitFor(() -> grid.listView.getChildCount() > 0);
        // Selecting the group picks both videos, which is why the preview adapter later holds two
        // items.
        find(grid.listView, R.id.media_group_select_button).performClick();
        grid.findViewById(R.id.preview_button).performClick();

        // The preview button starts the preview for a result, and that intent carries the
        // selection into the preview activity.
        Intent started = shadowOf(grid).getNextStartedActivityForResult().intent;
        GalleryVideoSelectedPreviewActivity preview = Robolectric.buildActivity(GalleryVideoSelectedPreviewActivity.class, started).setup().get();
        assertEquals(2, preview.adapter.getCount());
        preview.findViewById(R.id.viewer_video_play_btn).performClick();
        assertEquals(PlaybackState.PLAYING, preview.state);
        String playing = shadowOf(preview.videoView).getVideoPath();
        assertTrue(playing.endsWith(".mp4"));
        preview.findViewById(R.id.viewer_video_play_btn).performClick();
        assertEquals(PlaybackState.PAUSED, preview.state);

        // A touch halfway across the control bar seeks to half of the 90 s clip.
        long now = SystemClock.uptimeMillis();
        preview.findViewById(R.id.viewer_controls_inner_container).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, preview.screenWidth / 2f, 10, 0));
        assertEquals(45000, preview.videoView.getCurrentPosition());

        // Hiding both videos ends by finishing the preview, so the test waits for isFinishing
        // before it reads the toast.
        preview.onEncryptClicked(null);
        waitFor(preview::isFinishing);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.title);
        assertEquals("2 videos hidden", toast.getText().toString());
        // The id is looked up again to get the new path: a hidden file keeps its old name with a
        // .dupx suffix.
        assertTrue(new File(new MediaFile(app, clip).getPath()).getName().endsWith("clip.mp4.dupx"));
        // Both hidden videos are counted under the videoPageCount key.
        assertEquals(2, BasePreferences.getHomePageCount(app, "videoPageCount"));
    }

    @Test
    public void vaultRestoresAndDeletesVideos() throws Exception {
        // FileDecryptActivityTest.hidden adds an entry and hides it, returning the id that the
        // later path and id checks use.
        int kept = FileDecryptActivityTest.hidden(app, "Movies/kept.mp4", 3, 1700000000L);
        int dropped = FileDecryptActivityTest.hidden(app, "Movies/dropped.mp4", 3, 1700000100L);
        PinnedPrivateImagesActivity vault = FileDecryptActivityTest.openVault(MediaType.VIDEO);
        find(((MediaGridActivity) vault).listView, R.id.media_grid_thumbnail_1).performClick();
        Intent started = shadowOf(vault).getNextStartedActivityForResult().intent;
        EncryptedVideoPreviewActivity preview = Robolectric.buildActivity(EncryptedVideoPreviewActivity.class, started).setup().get();
        assertEquals(2, preview.adapter.getCount());

        // The test does not fix the adapter's order of ids, so the page showing the kept video is
        // chosen by comparing ids.
        preview.viewPager.setCurrentItem(preview.adapter.ids[0] == kept ? 0 : 1);
        preview.onDecryptClicked(null);
        // Restoring drops the .dupx suffix from the path and takes the item out of the preview,
        // leaving one.
        assertFalse(new MediaFile(app, kept).getPath().endsWith(".dupx"));
        assertEquals(1, preview.adapter.getCount());

        preview.onDeleteClicked(null);
        // Deletion happens only after the dialog's confirm button is clicked; afterwards a lookup
        // of the deleted id returns 0.
        ShadowDialog.getLatestDialog().findViewById(ChoiceDialog.confirmButtonId).performClick();
        assertEquals(0, new MediaFile(app, dropped).getId());
        // With its last item gone the preview finishes, and both the second value of
        // countEncryptedItems and the video counter drop to 0.
        assertTrue(preview.isFinishing());
        assertEquals(0, FileUtils.countEncryptedItems(app)[1]);
        assertEquals(0, BasePreferences.getHomePageCount(app, "videoPageCount"));
    }
}

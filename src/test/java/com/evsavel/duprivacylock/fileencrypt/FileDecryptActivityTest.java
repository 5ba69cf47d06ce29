/*
 * Tests the vault for hidden images, PinnedPrivateImagesActivity opened in decrypt mode, over a
 * FakeMediaStore. hidden puts an image and hides it with FileProtector, and openVault builds the
 * vault and waits until its list has rows. One case restores one image and deletes the other from
 * the preview. Another checks that the vault shows the thumbnail cached while hiding from the
 * picker. The last selects by long press and select all, restores through the selection preview
 * and hands the result back to the vault.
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
import android.widget.ImageView;

import com.evsavel.duprivacylock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDecryptActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FakeMediaStore.install(app);
    }

    /**
     * Adds an image to the store, hides it through FileProtector.protectFile, and fails the test
     * unless that returns true. Returns the row id.
     */
    static int hidden(Application app, String name, int mediaType, long date) throws Exception {
        int id = FakeMediaStore.put(app, name, mediaType, date);
        assertTrue(FileProtector.protectFile(app, new MediaFile(app, id)));
        return id;
    }

    /**
     * CryptMode and MediaType go in as ordinals, so the extras hold ints. Returns once the list
     * has laid out at least one row.
     */
    static PinnedPrivateImagesActivity openVault(MediaType media) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinnedPrivateImagesActivity.class)
                .putExtra("action", CryptMode.DECRYPT.ordinal()).putExtra("media", media.ordinal());
        PinnedPrivateImagesActivity vault = Robolectric.buildActivity(PinnedPrivateImagesActivity.class, intent).setup().get();
        waitFor(() -> ((MediaGridActivity) vault).listView.getChildCount() > 0);
        return vault;
    }

    @Test
    public void vaultPreviewsRestoresAndDeletesImages() throws Exception {
        int first = hidden(app, "DCIM/first.jpg", 1, 1700000000L);
        int second = hidden(app, "DCIM/second.jpg", 1, 1700000100L);
        PinnedPrivateImagesActivity vault = openVault(MediaType.IMAGE);
        // Both images fall into one group of two.
        assertEquals(2, vault.adapter.mediaSource.groups.get(0).count);

        find(((MediaGridActivity) vault).listView, R.id.media_grid_thumbnail_1).performClick();
        // The preview is started for a result, so its intent is read from the for-result record.
        Intent started = shadowOf(vault).getNextStartedActivityForResult().intent;
        EncryptedImagePreviewActivity preview = Robolectric.buildActivity(EncryptedImagePreviewActivity.class, started).setup().get();
        assertEquals(2, preview.adapter.getCount());
        // Moves to the second image; which id it holds comes from the adapter, not from the insert
        // order.
        preview.viewPager.setCurrentItem(1);
        int shown = preview.adapter.ids[1];

        preview.onDecryptClicked(null);
        // A new MediaFile reads the restored row again by its id.
        String restored = new MediaFile(app, shown).getPath();
        assertFalse(restored.endsWith(".dupx"));
        assertTrue(new File(restored).exists());
        // The restored image leaves the preview's list.
        assertEquals(1, preview.adapter.getCount());

        preview.onDeleteClicked(null);
        ShadowDialog.getLatestDialog().findViewById(ChoiceDialog.confirmButtonId).performClick();
        // The image still in the preview is the one that was not restored.
        int gone = shown == first ? second : first;
        // Its row is gone, so MediaFile reports id 0.
        assertEquals(0, new MediaFile(app, gone).getId());
        assertTrue(preview.isFinishing());

        assertEquals(1, FakeMediaStore.galleryImages(app));
        // Index 0 of the counts is checked: no hidden images remain.
        assertEquals(0, FileUtils.countEncryptedItems(app)[0]);
    }

    @Test
    public void vaultCellsShowTheThumbnailsCachedWhenHiding() throws Exception {
        FakeMediaStore.put(app, "DCIM/a.jpg", 1, 1700000000L);
        Intent intent = new Intent("com.evsavel.duprivacylock.allimages").setClass(app, PinnedCustomGalleryActivity.class);
        ActivityController<PinnedCustomGalleryActivity> picker = Robolectric.buildActivity(PinnedCustomGalleryActivity.class, intent).setup();
        waitFor(() -> picker.get().listView.getChildCount() > 0);
        // The header button selects the day's single image, and the preview then hides it.
        find(picker.get().listView, R.id.media_group_select_button).performClick();
        picker.get().findViewById(R.id.preview_button).performClick();
        Intent started = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
        GallerySelectedPreviewActivity preview = Robolectric.buildActivity(GallerySelectedPreviewActivity.class, started).setup().get();
        preview.onEncryptClicked(null);
        waitFor(preview::isFinishing);
        picker.destroy(); // a later visit: the loader and its memory cache are gone

        PinnedPrivateImagesActivity vault = openVault(MediaType.IMAGE);
        ImageView cell = (ImageView) find(((MediaGridActivity) vault).listView, R.id.media_grid_thumbnail_1);
        // Waits until the cell shows something other than the default placeholder image.
        waitFor(() -> shadowOf(cell.getDrawable()).getCreatedFromResId() != R.drawable.media_default_image);
        // -1 means the drawable was not made from a resource, so it was built from the cached
        // thumbnail.
        assertEquals(-1, shadowOf(cell.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void longPressSelectsAndTheSelectionIsRestored() throws Exception {
        hidden(app, "DCIM/a.jpg", 1, 1700000000L);
        hidden(app, "DCIM/b.jpg", 1, 1700000100L);
        PinnedPrivateImagesActivity vault = openVault(MediaType.IMAGE);
        MediaGridActivity grid = vault;
        // A long press starts selection mode with that one image selected.
        find(grid.listView, R.id.media_grid_thumbnail_1).performLongClick();
        assertTrue(grid.adapter.selectionMode);
        assertEquals(1, grid.adapter.selectedItems.size());
        vault.findViewById(R.id.select_all).performClick();
        assertEquals(2, grid.adapter.selectedItems.size());

        vault.findViewById(R.id.preview_button).performClick();
        Intent started = shadowOf(vault).getNextStartedActivityForResult().intent;
        EncryptedImageSelectedPreviewActivity preview = Robolectric.buildActivity(EncryptedImageSelectedPreviewActivity.class, started).setup().get();
        preview.onDecryptClicked(null);
        waitFor(preview::isFinishing);
        assertEquals(2, FakeMediaStore.galleryImages(app));

        // Hands the preview's OK result back to the vault. Both images were restored, so no groups
        // remain and the selection is cleared.
        shadowOf(vault).receiveResult(started, android.app.Activity.RESULT_OK, null);
        assertEquals(0, grid.adapter.mediaSource.groups.size());
        assertEquals(0, grid.adapter.selectedItems.size());
    }
}

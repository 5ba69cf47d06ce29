/*
 * Sets the shared FileUtils2 mode and media config from the intent before setupGrid reads them, so
 * the order of steps in onCreate matters. Each updateSelectionUi call sets the empty tip, lower
 * bar and preview button from the adapter's state. The chosen ids go to a preview activity with
 * the same mode and media type, and its result returns through the base onActivityResult.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;

import java.util.Arrays;

/**
 * The vault: the hidden images or videos (intent extras "action" and "media", as enum ordinals)
 * grouped by day. A tap previews an item; in selection mode taps select, and the selection is
 * previewed for restoring. More items are hidden through the gallery picker.
 */
public class FileDecryptActivity extends MediaGridActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "action" extra the vault opens in DECRYPT mode. An ordinal outside the enum
        // throws ArrayIndexOutOfBoundsException.
        FileUtils2.mode = CryptMode.values()[getIntent().getIntExtra("action", CryptMode.DECRYPT.ordinal())];
        // Any media value other than IMAGE picks the video config.
        if (MediaType.values()[getIntent().getIntExtra("media", MediaType.IMAGE.ordinal())] == MediaType.IMAGE) {
            FileUtils2.config = new ImageMediaConfig();
        } else {
            FileUtils2.config = new VideoMedia();
        }
        setContentView(R.layout.activity_file_decrypt);
        ((TextView) findViewById(R.id.select_title)).setText(FileUtils2.isImageMode() ? R.string.tab_photo : R.string.tab_video);
        // Must be set before setupGrid, which reads it to hide the select-all control.
        showSelectAll = false;
        setupGrid();
    }

    @Override
    public void updateSelectionUi() {
        super.updateSelectionUi();
        findViewById(R.id.tip_no_info).setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.lowerbar).setVisibility(adapter.selectionMode ? View.VISIBLE : View.GONE);
        findViewById(R.id.preview_button).setEnabled(adapter.selectedItems.size() > 0);
    }

    /**
     * Switches selection mode on or off; leaving it clears the selection.
     */
    public void onEncryptClicked(View view) {
        adapter.selectionMode = !adapter.selectionMode;
        if (!adapter.selectionMode) {
            adapter.selectedItems.clear();
            for (MediaBucket bucket : adapter.mediaSource.groups) {
                // A bucket's index holds how many of that day's items are selected, so it goes
                // back to zero together with the cleared selection.
                bucket.index = 0;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the gallery picker for the same media type.
     */
    public void onAddClicked(View view) {
        // The picker's result comes back through MediaGridActivity.onActivityResult, which reloads
        // the media.
        startActivityForResult(new Intent(this, PinnedCustomGalleryActivity.class), 101);
    }

    /**
     * Previews the selected items, in id order, where they can be restored.
     */
    public void onPreviewClicked(View view) {
        // selectedItems is a SparseArray keyed by media id, so keyAt gives the ids.
        int[] ids = new int[adapter.selectedItems.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = adapter.selectedItems.keyAt(i);
        }
        if (ids.length == 0) {
            return;
        }
        // Sorting makes the pages run in id order and opens the viewer on the lowest id: a
        // selection of 42, 7 and 19 opens at 7.
        Arrays.sort(ids);
        Intent intent = new Intent(this, FileUtils2.isImageMode() ? EncryptedImageSelectedPreviewActivity.class
                : EncryptedVideoSelectedPreviewActivity.class);
        // The same array is sent both as the list of pages and as the starting selection.
        intent.putExtra("IDs", ids);
        intent.putExtra("id", ids[0]);
        intent.putExtra("selectedIDs", ids);
        intent.putExtra("action", CryptMode.DECRYPT.ordinal());
        intent.putExtra("media", FileUtils2.config.type.ordinal());
        startActivityForResult(intent, 104);
    }

    public void onBackClicked(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && adapter.selectionMode) {
            // The first back press leaves selection mode and clears the selection; only a second
            // press reaches the default handling.
            onEncryptClicked(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Subclasses set FileUtils2.mode and config and then call setupGrid, which saves both, builds the
 * adapter and starts MediaLoadTask. The selection lives in adapter.selectedItems, keyed by media
 * id, and each MediaBucket's index holds how many of its items are selected. A viewer's result
 * replaces the selection and triggers a reload that drops items no longer there. The pinned-header
 * helpers answer from the first two visible rows of the list.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base of the media grids: rows of thumbnails grouped by day under pinned date headers, loaded in
 * the background through the shared image loader, with the selection kept in the adapter.
 */
public class MediaGridActivity extends BaseActivity {
    MediaGridAdapter adapter;
    ListView listView;
    View emptyView;
    boolean showSelectAll = true;
    private ImageLoader imageLoader;
    private View pinnedHeader;
    private CryptMode mode;
    private MediaConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen density is stored in the shared helper before any grid is built.
        FileUtils2.scale = getResources().getDisplayMetrics().density;
        // The viewers finish at once without the shared loader, so the grid holds it while open.
        imageLoader = SharedImageLoader.acquire();
        // The loader is shared, so only the first grid to open configures it, with the video-aware
        // decoder and MD5-named cache files.
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .imageDecoder(new VideoThumbnailDecoder(this))
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator()).build());
        }
    }

    @Override
    protected void onDestroy() {
        // Gives back the hold that onCreate took.
        SharedImageLoader.release();
        super.onDestroy();
    }

    /**
     * Builds the grid for the current mode and media config and starts loading it; the window
     * takes no touches until the load is done.
     */
    protected void setupGrid() {
        // These are saved because activities started from the grid may overwrite the shared
        // FileUtils2 values; onActivityResult puts them back.
        mode = FileUtils2.mode;
        config = FileUtils2.getConfig();
        listView = (ListView) findViewById(R.id.activity_list_recycler);
        emptyView = findViewById(R.id.loading_view);
        listView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        int columns = 3;
        // Three columns of square cells: a screen 1080 pixels wide gives cells of 360 pixels.
        int thumbSize = getResources().getDisplayMetrics().widthPixels / columns;
        adapter = new MediaGridAdapter(listView, columns, thumbSize, imageLoader,
                (TextView) findViewById(R.id.right_button_text));
        // Encrypt mode opens already in selection mode, while decrypt mode opens for browsing.
        adapter.selectionMode = mode == CryptMode.ENCRYPT;
        adapter.selectAllView = findViewById(R.id.select_all);
        adapter.selectAllView.setVisibility(showSelectAll ? View.VISIBLE : View.GONE);
        adapter.registerDataSetObserver(new AdapterObserver(this));
        listView.setAdapter(adapter);
        getWindow().setFlags(16, 16);
        // The list stays invisible behind the loading view until the load has finished.
        new MediaLoadTask(this, ItemSource.create(this)).execute();
    }

    public void updateSelectionUi() {
        adapter.countView.setText(String.format(adapter.countFormat, adapter.selectedItems.size()));
    }

    /**
     * Selects every item, or clears the selection when all are selected already.
     */
    public void onSelectAllClicked(View view) {
        int total = 0;
        for (MediaBucket bucket : adapter.mediaSource.groups) {
            total += bucket.count;
        }
        // Toggles the selection. With 10 items and 4 selected, all is true and every item gets
        // selected; with all 10 selected, all is false and the loop below only clears.
        boolean all = adapter.selectedItems.size() < total;
        adapter.selectedItems.clear();
        for (MediaBucket bucket : adapter.mediaSource.groups) {
            // Each day's selected count becomes either all of its items or none.
            bucket.index = all ? bucket.count : 0;
            for (int i = 0; all && i < bucket.count; i++) {
                adapter.selectedItems.append(bucket.getItem(i).id, bucket.getItem(i));
            }
        }
        updateSelectionUi();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the media and keeps only the selected items that are still there.
     */
    void removeMissingItems() {
        // The new source is loaded directly on this thread, unlike the background task that
        // setupGrid starts.
        adapter.mediaSource = ItemSource.create(this);
        adapter.mediaSource.load();
        SparseArray<MediaItem> kept = new SparseArray<MediaItem>();
        for (MediaBucket bucket : adapter.mediaSource.groups) {
            bucket.index = 0;
            for (int i = 0; i < bucket.count; i++) {
                MediaItem item = bucket.getItem(i);
                // An item stays selected only if it is still loaded and was selected before, and
                // the bucket's index is counted again to match.
                if (adapter.selectedItems.get(item.id) != null) {
                    kept.append(item.id, item);
                    bucket.index++;
                }
            }
        }
        // The old selection is replaced rather than edited, so ids that are no longer loaded drop
        // out.
        adapter.selectedItems = kept;
        updateSelectionUi();
        adapter.notifyDataSetChanged();
    }

    /**
     * A viewer returns the ids still selected in it; the grid takes them as its selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives before setupGrid has run has no grid to update.
        if (adapter == null) {
            return;
        }
        // Puts back the mode and config saved in setupGrid, in case the finished activity changed
        // them.
        FileUtils2.mode = mode;
        FileUtils2.config = config;
        int[] selected = data == null ? null : data.getIntArrayExtra("selectedIDs");
        if (selected != null) {
            adapter.selectedItems.clear();
            for (int id : selected) {
                // Ids that the current source does not know are skipped.
                MediaItem item = adapter.mediaSource.getItem(id);
                if (item != null) {
                    adapter.selectedItems.append(id, item);
                }
            }
        }
        // Runs even when no ids come back, so every result refreshes the grid.
        removeMissingItems();
    }

    View getPinnedHeaderView() {
        if (pinnedHeader == null) {
            pinnedHeader = adapter.createHeaderView();
        }
        return pinnedHeader;
    }

    /**
     * 0 hides the pinned header (no rows), 2 pushes it up (the row is the last of its day), 1 shows
     * it.
     */
    int getHeaderStateForView(View firstVisible) {
        // A first visible row with no day, as in an empty list, hides the pinned header.
        if (MediaGridAdapter.getGroupIndex(firstVisible) < 0) {
            return 0;
        }
        View next = listView.getChildAt(1);
        // When the second visible row is a day header, the first row is the last of its day.
        return next != null && MediaGridAdapter.getHeaderPosition(next) >= 0 ? 2 : 1;
    }

    /**
     * The day index of a header row, or -1 for a thumbnail row.
     */
    int getItemStateForView(View child) {
        return MediaGridAdapter.getHeaderPosition(child);
    }

    /**
     * How far the next day's header pushes the pinned one up, as a negative offset.
     */
    int getPinnedHeaderOffset() {
        View next = listView.getChildAt(1);
        if (next == null || MediaGridAdapter.getHeaderPosition(next) < 0 || pinnedHeader == null) {
            return 0;
        }
        // For example, a header 60 pixels high with the next header's top at 40 gives -20, lifting
        // the pinned header by 20 pixels; once that top is 60 or more the offset is 0.
        return Math.min(0, next.getTop() - pinnedHeader.getHeight());
    }

    void configurePinnedHeader(View header, int position) {
        // The day comes from the first visible row, not from position.
        adapter.bindGroup(header, MediaGridAdapter.getGroupIndex(listView.getChildAt(0)));
    }
}

/*
 * Full-screen image viewer that is started with a list of media ids, a starting id and a
 * preselected subset, and lets the user page through the images and toggle their selection.
 * onCreate closes at once when no SharedImageLoader instance exists; otherwise it sets the global
 * FileUtils2 mode and media config from intent extras. initViews then builds a private image
 * loader and the ImagePagerAdapter, which reads that mode. The selection lives in
 * adapter.selectedIds, which the select button changes, and finishWithSelection hands it back to
 * the caller as the selectedIDs extra.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BaseActivity;

import java.util.Iterator;

public class ImageViewerActivity
        extends BaseActivity {
    android.support.v4.view.ViewPager viewPager;
    ImagePagerAdapter adapter;
    private View selectButton;
    TextView counterView;
    String counterFormat;
    ImageLoader imageLoader;
    private boolean controlsVisible;
    private boolean imageMode = false;
    /**
     * Page last reported by onPageScrolled. ViewerPageListener sets it back to -1 on each page
     * selection, and the next scroll callback fills it in again.
     */
    int currentPosition;
    int resultCode = 0;
    /**
     * Pixel offset from the previous scroll callback, kept by ViewerPageListener.
     */
    int lastPosition = -1;
    /**
     * True while the pager's scroll state is 1, as ViewerPageListener sets it.
     */
    boolean dragging = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so -1 is in place before any base-class code runs.
        this.currentPosition = -1;
        super.onCreate(savedInstanceState);

        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);

        // Without a shared loader the viewer returns an empty selection and closes without reading
        // its extras.
        if (SharedImageLoader.getInstance() == null) {
            Intent intent = new Intent();
            intent.putExtra("selectedIDs", new int[0]);
            setResult(this.resultCode, intent);
            finish();

            return;

        }

        // The extras carry enum ordinals, defaulting to ENCRYPT and IMAGE. An ordinal outside an
        // enum's range makes values()[...] throw ArrayIndexOutOfBoundsException.
        int j = getIntent().getIntExtra("action", CryptMode.ENCRYPT.ordinal());
        FileUtils2.mode = CryptMode.values()[j];

        int i = getIntent().getIntExtra("media", MediaType.IMAGE.ordinal());
        if (MediaType.values()[i] == MediaType.IMAGE) {
            // imageMode later becomes the adapter's scaleEnabled flag, so gesture zoom is enabled
            // only for images.
            this.imageMode = true;
            FileUtils2.config = new ImageMediaConfig();

            return;

        }

        this.imageMode = false;
        FileUtils2.config = new VideoMedia();

    }

    protected final void initViews() {
        // Display options turn memory caching off by default. The loader runs 3 threads, serves
        // the newest request first (LIFO) and sets 20% of memory aside for its cache.
        DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(false).resetViewBeforeLoading(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getBaseContext()).threadPoolSize(3)
                .defaultDisplayImageOptions(defaultDisplayImageOptions).tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheSizePercentage(20).build();

        this.imageLoader = new DefaultImageLoader();
        this.imageLoader.init(config);

        int mediaId = getIntent().getIntExtra("id", 0);
        int[] ids = getIntent().getIntArrayExtra("IDs");
        int[] selectedIds = getIntent().getIntArrayExtra("selectedIDs");


        this.viewPager = ((android.support.v4.view.ViewPager) findViewById(R.id.pager));
        // The adapter is built from FileUtils2.mode, which onCreate sets, so initViews has to run
        // after onCreate.
        this.adapter = new ImagePagerAdapter(this.viewPager, this.imageMode, this, this.imageLoader, ids, selectedIds, FileUtils2.mode);
        this.viewPager.setAdapter(this.adapter);

        // Opens on the page whose id equals the id extra. With no match the pager stays on its
        // first page.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == mediaId) {
                this.viewPager.setCurrentItem(i);
                break;
            }
        }

        this.counterView = ((TextView) findViewById(R.id.viewer_selection_counter));
        if (this.counterView != null) {
            // The counter's text from the layout acts as a format string and is filled with the
            // current selection count.
            this.counterFormat = this.counterView.getText().toString();
            this.counterView.setText(String.format(this.counterFormat, new Object[]{Integer.valueOf(this.adapter.selectedIds.size())}));

        }

        this.selectButton = findViewById(R.id.viewer_sel_container);


        this.viewPager.setOnPageChangeListener(new ViewerPageListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    public void onImageClicked(View view) {
        // Both bars are shown or hidden together. INVISIBLE keeps their layout space, so the image
        // below does not move.
        this.controlsVisible = (!this.controlsVisible);
        view = findViewById(R.id.viewer_top_container);

        if (view != null) {
            if (this.controlsVisible) {
                view.setVisibility(View.VISIBLE);

            } else {
                view.setVisibility(View.INVISIBLE);
            }

        }


        view = findViewById(R.id.viewer_controls_container);
        if (view != null) {
            if (this.controlsVisible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }

        }

    }

    public void onSelectClicked(View view) {

        // Flips the button's selected state, then adds or removes the current page's id to match
        // it.
        boolean bool = !((ImageView) view).isSelected();

        ((ImageView) view).setSelected(bool);
        if (bool) {
            this.adapter.selectedIds.add(this.adapter.ids[this.viewPager.getCurrentItem()]);

        } else {
            this.adapter.selectedIds.remove(this.adapter.ids[this.viewPager.getCurrentItem()]);

        }

        // -1 sets all 32 ARGB bits, while Integer.MAX_VALUE clears only the top alpha bit, so the
        // counter text turns partly transparent when nothing is selected.
        this.counterView.setText(String.format(this.counterFormat, Integer.valueOf(this.adapter.selectedIds.size())));
        if (this.adapter.selectedIds.size() > 0) {
            this.selectButton.setEnabled(true);
            this.counterView.setEnabled(true);
            this.counterView.setTextColor(-1);
        } else {
            this.selectButton.setEnabled(false);
            this.counterView.setEnabled(false);
            this.counterView.setTextColor(Integer.MAX_VALUE);

        }

    }

    public void onBackClicked(View view) {
        finishWithSelection();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back hands over the selection first, and the key is still passed to the
                // superclass afterwards.
                finishWithSelection();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    final void finishWithSelection() {
        Intent intent = new Intent();
        // The array follows HashSet iteration order, so the caller receives the ids in no defined
        // order.
        int[] selected = new int[this.adapter.selectedIds.size()];

        Iterator<Integer> iterator = this.adapter.selectedIds.iterator();
        int j = 0;
        while (iterator.hasNext()) {
            selected[j] = iterator.next().intValue();
            j++;
        }
        intent.putExtra("selectedIDs", selected);
        setResult(this.resultCode, intent);
        finish();
    }
}

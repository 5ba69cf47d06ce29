/*
 * Shows one piece picture full screen. The full image URL from the intent is drawn into a
 * centre-cropped view, while a second view loads the same URL with the cached thumbnail as its
 * loading image and with listeners for load and progress. Both extras must be present, or nothing
 * is loaded. The download button loads the full image again and hands it to ShareBitmapListener,
 * and the close button finishes the activity.
 */
package com.baidu.launcher.i18n.coloregg;

import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.baidu.launcher.i18n.wallpaper.view.WallpaperImageView;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.BaseActivity;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.io.File;
import java.util.List;

public class PieceExplorerActivity extends BaseActivity implements View.OnClickListener {

    BdCustomTextView hintText;
    LinearLayout bottomBar;
    View footerView;
    private View closeButton;
    private View downloadButton;
    private ImageView thumbView;
    private WallpaperImageView fullImageView;
    private View loadingView;
    private View placeholderView;
    private DisplayImageOptions displayOptions;

    private String imageUrl;
    private String thumbUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explorer_piece_layout);

        closeButton = findViewById(R.id.close_explorer_button);
        downloadButton = findViewById(R.id.download_explorer_button);
        closeButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        loadingView = findViewById(R.id.loading_progress_bar);
        placeholderView = findViewById(R.id.default_image);

        thumbView = (ImageView) findViewById(R.id.explorer_thumb);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fullImageView = (WallpaperImageView) findViewById(R.id.explorer_image_view);

        bottomBar = (LinearLayout) findViewById(R.id.explorer_static_footer);
        footerView = findViewById(R.id.download_footer);
        hintText = (BdCustomTextView) findViewById(R.id.explorer_footer_hint);
        WallpaperImageView.setStatus(1);

        Intent intent = getIntent();
        // Both extras are required. Without them, displayOptions stays null and no image is
        // displayed.
        if (intent.hasExtra("extra_img_url") && intent.hasExtra("extra_thumb_url")) {
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            imageUrl = intent.getStringExtra("extra_img_url");
            thumbUrl = intent.getStringExtra("extra_thumb_url");

            loadingView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
            // The full image URL goes into the thumb view as well, cropped to fill it.
            LauncherApplication.getImageLoader().displayImage(imageUrl, thumbView, displayOptions);

            // use the cached thumbnail as the placeholder while the full image loads
            List<Bitmap> thumbCached = MemoryCacheUtils.findCachedBitmapsForImageUri(thumbUrl,
                    LauncherApplication.getImageLoader().getMemoryCache());
            // The memory cache is tried first, then the disk cache file is decoded. If both miss,
            // bitmap stays null.
            Bitmap bitmap = null;
            if (thumbCached != null && thumbCached.size() > 0) {
                bitmap = thumbCached.get(0);
            }
            if (bitmap == null) {
                File file = DiskCacheUtils
                        .findInCache(thumbUrl,
                                LauncherApplication.getImageLoader().getDiskCache());
                if (file != null) {
                    bitmap = android.support.v4.app.v.f(
                            file.getPath());
                }
            }
            // Same cache and decode settings as displayOptions, plus the found thumbnail as the
            // loading image, so the full view starts from the thumbnail.
            DisplayImageOptions opt = new DisplayImageOptions.Builder()
                    .showImageOnLoading(android.support.v4.app.v.a(bitmap))
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            LauncherApplication.getImageLoader().displayImage(imageUrl, fullImageView, opt,
                    new PieceImageLoadingListener(this),
                    new PieceProgressListener(this));


        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_explorer_button:
                // Loads the full image with displayOptions and passes the result to
                // ShareBitmapListener.
                LauncherApplication.getImageLoader().loadImage(imageUrl,
                        displayOptions, new ShareBitmapListener(PieceExplorerActivity.this));
                PvAlarmScheduler.getInstance().sendEvent(
                        "060007");
                break;
            case R.id.close_explorer_button:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sets the fade-in and drawer-closing animations for the transition away from this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.drawer_closing);
    }
}

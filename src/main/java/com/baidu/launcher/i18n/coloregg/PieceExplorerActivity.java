package com.baidu.launcher.i18n.coloregg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.baidu.launcher.i18n.wallpaper.view.WallpaperImageView;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.BaseActivity;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.io.File;
import java.util.List;

/**
 * Full-screen viewer for one picture. It needs both the "extra_img_url" and "extra_thumb_url"
 * extras, and without them nothing is loaded.
 */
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
    private d_2 displayOptions;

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
        if (intent.hasExtra("extra_img_url") && intent.hasExtra("extra_thumb_url")) {
            displayOptions = new e_2()
                    .a(true)
                    .b(true)
                    .c(true)
                    .a(Bitmap.Config.RGB_565)
                    .a();
            imageUrl = intent.getStringExtra("extra_img_url");
            thumbUrl = intent.getStringExtra("extra_thumb_url");

            loadingView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
            LauncherApplication.getImageLoader().a(imageUrl, thumbView, displayOptions);

            // use the cached thumbnail as the placeholder while the full image loads
            List<Bitmap> thumbCached = com.b.a.c.d.a(thumbUrl,
                    LauncherApplication.getImageLoader().b());
            Bitmap bitmap = null;
            if (thumbCached != null && thumbCached.size() > 0) {
                bitmap = thumbCached.get(0);
            }
            if (bitmap == null) {
                File file = android.support.v4.app.v
                        .a(thumbUrl,
                                LauncherApplication.getImageLoader().c());
                if (file != null) {
                    bitmap = android.support.v4.app.v.f(
                            file.getPath());
                }
            }
            // These options are built per launch because they carry the thumbnail bitmap found
            // above, so the full image starts from that bitmap.
            d_2 opt = new e_2()
                    .a(android.support.v4.app.v.a(bitmap))
                    .a(true)
                    .b(true)
                    .c(true)
                    .a(Bitmap.Config.RGB_565)
                    .a();

            LauncherApplication.getImageLoader().a(imageUrl, fullImageView, opt,
                    new PieceImageLoadingListener(this),
                    new PieceProgressListener(this));


        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_explorer_button:
                // The image is fetched again with the first option set, and the result is handed
                // to ShareBitmapListener.
                LauncherApplication.getImageLoader().a(imageUrl,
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
        overridePendingTransition(R.anim.fade_in, R.anim.drawer_closing);
    }
}

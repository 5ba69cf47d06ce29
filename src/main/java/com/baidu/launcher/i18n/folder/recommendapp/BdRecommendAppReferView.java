/*
 * Card for a single recommended app: bind stores the item and its source, loads the app icon into
 * iconView through the shared image loader, shows the title and hands the item, source and current
 * listener to RecommendAppManager. Its views, animation, handler and hide runnable are
 * package-visible so ReferActionListener, ReferCloseListener and ReferHideRunnable can drive the
 * loading and hiding steps.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

public class BdRecommendAppReferView extends RelativeLayout {
    ImageView loadingIcon;
    RotateAnimation rotateAnim;

    private DisplayImageOptions displayOptions;
    RecommendAppItem app;
    String source;

    View contentView;

    private TextView titleView;
    private ImageView iconView;
    private ImageView actionButton;
    private ImageView closeButton;

    ReferViewListener listener;

    Handler handler = new ReferViewHandler(this);
    Runnable hideRunnable = new ReferHideRunnable(this);

    public BdRecommendAppReferView(Context context) {
        super(context);
    }

    public BdRecommendAppReferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdRecommendAppReferView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAppReferViewListener(ReferViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        // The same placeholder icon is shown while loading, for an empty URL and on failure;
        // images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
        // pixel.
        displayOptions =
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_normal)
                .showImageForEmptyUri(R.drawable.icon_normal).showImageOnFail(R.drawable.icon_normal)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        contentView = findViewById(R.id.content_view);
        loadingIcon = (ImageView) findViewById(R.id.loading_spinner);
        closeButton = (ImageView) findViewById(R.id.close_button);
        // Both click listeners keep this view and read app, source and listener at click time, so
        // bind must run before either button is tapped.
        closeButton.setOnClickListener(new ReferCloseListener(this));

        iconView = (ImageView) findViewById(R.id.bd_recommend_app_icon);
        titleView = (TextView) findViewById(R.id.recommend_app_title);
        actionButton = (ImageView) findViewById(R.id.bd_recommend_app_action_button);
        actionButton.setOnClickListener(new ReferActionListener(this));

        rotateAnim = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.pull_to_load_progress);
        LinearInterpolator interp = new LinearInterpolator();
        // Linear interpolation keeps the loading spinner rotating at a constant speed.
        rotateAnim.setInterpolator(interp);
    }

    /**
     * Must be called after inflation, since it uses views found in onFinishInflate; set the
     * listener first, because its current value is passed to the manager here.
     */
    public final void bind(RecommendAppItem item, String source) {
        this.app = item;
        this.source = source;

        String url = "http://img.cdn.example/public/uploads/" + item.getImageUrl();
        LauncherApplication.getImageLoader().displayImage(url, iconView,
                displayOptions,
                null);

        titleView.setText(item.getTitle());

        RecommendAppManager.getInstance().openReferViewInternal(Launcher.getInstance(), app, this.source, false, listener);
    }
}

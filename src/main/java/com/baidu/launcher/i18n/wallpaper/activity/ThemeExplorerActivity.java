/*
 * Shows one theme, given as JSON in the "extra_data" extra, with its preview images in a pager,
 * one marker per page, and a single action button whose meaning follows InstallState. When the
 * theme is not installed, the button opens the market or the theme URL and posts a download count;
 * when installed, it applies the theme; when applied, it is disabled. The package names "default"
 * and "system" mark built-in themes: these count as installed, use the bundled preview and hide
 * share. onResume re-checks the package, so the screen updates after an install and can close
 * after an uninstall.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.NetworkRequestManager;
import com.baidu.launcher.i18n.theme.ThemeManager;
import com.baidu.launcher.i18n.wallpaper.model.ThemeInfo;
import com.baidu.launcher.i18n.wallpaper.view.WallpaperImageView;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.DeviceInfo;
import com.baidu.util.DipUtils;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.view.CustomViewPager;
import com.baidu.view.MarkerSpec;
import com.baidu.view.PageIndicator;
import com.duapps.dulauncher.BaseActivity;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ThemeExplorerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Set only by updateActionButton; onClick and onResume branch on it.
     */
    private InstallState state;
    private CustomViewPager viewPager;
    private BdCustomTextView titleView;
    private View backButton;
    private View shareButton;
    private TextView actionButton;
    private View deleteButton;
    private PageIndicator pageIndicator;
    ThemeInfo theme;
    LayoutInflater inflater;
    /**
     * Both built-in preview arrays hold the same single drawable, so a built-in theme has exactly
     * one preview page.
     */
    final static int[] defaultPreviews = new int[] {R.drawable.theme_default_preview1 };
    private ImageView previewImage;
    final static int[] systemPreviews = new int[] {R.drawable.theme_default_preview1 };
    DisplayImageOptions imageOptions;

    private boolean firstPage = true;

    /**
     * Filled only when a downloaded theme has no preview URLs; null in every other case.
     */
    private ArrayList<Integer> previewIds;
    /**
     * Ratio of the computed preview height to the screen width. It stays 0 when the width is
     * reported as 0.
     */
    float previewScale;
    int previewCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_theme_explorer);
        backButton = findViewById(R.id.btn_back);
        shareButton = findViewById(R.id.btn_share);
        actionButton = (TextView) findViewById(R.id.btn_action);
        deleteButton = findViewById(R.id.btn_delete);
        pageIndicator = (PageIndicator) findViewById(R.id.indicator);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        titleView = (BdCustomTextView) findViewById(R.id.title);
        previewImage = (ImageView) findViewById(R.id.preview_image);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        WallpaperImageView.setStatus(1);

        // Without the extra, theme stays null and the rest of setup, including the pager, is
        // skipped.
        if (getIntent() != null && getIntent().getStringExtra("extra_data") != null) {

            // Example: with height 1920px, a 72px status bar and density 3 (210dp is 630px, 21dp
            // is 63px), (1920 − 72 − 630) × 0.5625 + 63 = 748.125. With width 1080 the scale is
            // about 0.693.
            final float viewHeight = (DipUtils.getScreenHeight() - DipUtils.getStatusBarHeight() - DipUtils
                    .dpToPxExact(210))
                    * 0.5625f + DipUtils.dpToPxExact(21);
            int screenWidth = DipUtils.getScreenWidth();
            if (screenWidth != 0) {
                previewScale = viewHeight / screenWidth;
            }

            // An unknown name makes valueOf throw IllegalArgumentException, which aborts onCreate.
            if (getIntent().getStringExtra("extra_from") != null) {
                // the source name is only validated, its value is not kept
                ExplorerMode.valueOf(getIntent().getStringExtra("extra_from"));
            }

            inflater = LayoutInflater.from(this);
            // A missing, empty or failed load shows the theme_default drawable. Images are cached
            // in memory and on disk and decoded as RGB_565.
            imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.theme_default)
                    .showImageForEmptyUri(R.drawable.theme_default).showImageOnFail(R.drawable.theme_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            String themeJson = getIntent().getStringExtra("extra_data");
            theme = new Gson().fromJson(themeJson, new ThemeInfoTypeToken(this).getType());

            if (theme.getPkg().equals("default") || theme.getPkg().equals("system")) {
                previewCount = defaultPreviews.length;

                shareButton.setVisibility(View.GONE);
            } else {

                // Without preview URLs, previews are looked up by name from lch_theme_preview1 to
                // lch_theme_preview9, stopping at the first zero result. If 1 and 2 are found and
                // 3 is not, previewCount is 2 and preview4 is never checked.
                if (theme.getPriview() == null || theme.getPriview().length <= 0) {
                    previewIds = new ArrayList<Integer>();
                    previewCount = 0;
                    int resourceId;
                    for (int i = 1; i < 10; i++) {
                        resourceId = android.support.v4.app.v.e(theme.getPkg(),
                                "lch_theme_preview" + i);
                        if (resourceId != 0) {
                            previewCount++;
                            previewIds.add(resourceId);
                        } else {
                            break;
                        }
                    }
                } else {
                    // Otherwise there is one page per preview URL.
                    previewCount = theme.getPriview().length;
                }
            }

            // The button is reset to enabled and blue before updateActionButton, which greys and
            // disables it only for the Applied state.
            actionButton.setEnabled(true);
            actionButton.setTextColor(getResources().getColor(R.color.blue));
            // Built-in themes count as installed without asking the package manager.
            boolean installed = theme.getPkg().equals("default") || theme.getPkg().equals("system") ? true
                    : DeviceInfo.isPackageInstalled(theme.getPkg());
            updateActionButton(installed);

            ThemePreviewAdapter adapter = new ThemePreviewAdapter(this);
            viewPager = (CustomViewPager) findViewById(R.id.view_pager);
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(this);

            titleView.setText(theme.getTitle());

            // Adds one inactive marker per preview page; onPageSelected later marks the shown page
            // as active.
            pageIndicator.removeAllMarkers(true);
            ArrayList<MarkerSpec> itemList = new ArrayList<MarkerSpec>();
            for (int i = 0; i < previewCount; i++) {
                itemList.add(new MarkerSpec(false));
            }
            pageIndicator.addMarkers(itemList, true);
        }
        // theme is null here when the extra was missing, so no event is sent in that case.
        if (theme != null) {
            PvAlarmScheduler.getInstance().sendEvent("060016", theme.getPkg());
        }
    }

    /**
     * Picks the button state: Applied when the stored theme_pkg matches this package, Installed
     * when it doesn't, and NotInstalled otherwise. With no stored theme_pkg the default is
     * "default", so the built-in default theme reads as Applied.
     */
    private void updateActionButton(boolean installed) {
        if (installed) {
            ThemeManager.getInstance();
            if (PreferenceUtil.getStringWithDefault("theme_pkg", "default").equals(
                    theme.getPkg())) {
                state = InstallState.Applied;
                actionButton.setEnabled(false);
                actionButton.setTextColor(getResources().getColor(R.color.text_gray_medium));
                actionButton.setText(R.string.theme_applied);
            } else {
                state = InstallState.Installed;
                actionButton.setText(R.string.theme_apply);

                // Built-in themes are never given a visible delete button here.
                if (!theme.getPkg().equals("default") && !theme.getPkg().equals("system")) {
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            state = InstallState.NotInstalled;
            // Converts bytes to megabytes of 1048576 bytes for the label, so a size of 5242880
            // gives 5.0.
            float size = theme.getSize() / 1048576f;
            String unfoldString = getResources().getString(R.string.theme_unfold_text, size);
            actionButton.setText(unfoldString);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        // Built-in themes share what v.a returns for the bundled preview. Other themes share their
        // first preview URL, loaded asynchronously with ThemeImageLoadingListener, or else what
        // v.g returns for lch_theme_preview1.
        case R.id.btn_share: {
            if (theme != null) {
                if (theme.getPkg().equals("default") || theme.getPkg().equals("system")) {
                    Bitmap bg = android.support.v4.app.v.a(getResources(),
                            defaultPreviews[0]);
                    shareTheme(bg);
                } else {
                    if (theme.getPriview() != null && theme.getPriview().length > 0) {
                        LauncherApplication.getImageLoader().loadImage(theme.getPriview()[0],
                                imageOptions, new ThemeImageLoadingListener(this));
                    } else {
                        Bitmap bg = android.support.v4.app.v.g(theme.getPkg(),
                                "lch_theme_preview1");
                        shareTheme(bg);
                    }
                }
            }
            break;
        }
        case R.id.btn_action: {
            // When not installed, the market app is tried first, falling back to opening the theme
            // URL in a new task. The download count is posted and the event sent whichever path
            // opened.
            if (state == InstallState.NotInstalled) {

                boolean openMarketApp = ClipboardUtil.openMarketApp(LauncherApplication
                        .getAppContext(), theme.getPkg());
                if (!openMarketApp) {
                    try {
                        String url = theme.getUrl();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // 增加主题下载次数统计
                String url = ApiUrls.getInstance().getThemeCountUrl();
                StatPostRequest2 request = new StatPostRequest2(this, 1, url,
                        new EmptyResponseListener(this), new EmptyErrorListener(this), theme.getId());
                NetworkRequestManager.getInstance().addRequest(request);

                PvAlarmScheduler.getInstance().sendEvent("060017", theme.getPkg());

            } else if (state == InstallState.Installed) {
                PvAlarmScheduler.getInstance().sendEvent("060018", theme.getPkg());
                // Only on the first apply, the wallpaper_mine_tip and tip_type preferences are set
                // and theme_first_apply is cleared so this branch is not taken again.
                boolean first = PreferenceUtil.getBooleanWithDefault("theme_first_apply", true);
                if (first) {
                    PreferenceUtil.putBoolean("wallpaper_mine_tip", true);
                    PreferenceUtil.putBoolean("theme_first_apply", false);
                    PreferenceUtil.putInt("tip_type", 0);
                }
                ThemeManager.applyTheme(theme.getPkg());
            }
            // In the Applied state a click does nothing.
            break;
        }
        case R.id.btn_delete: {
            // Opens the system uninstall prompt for the package; onResume then closes this screen
            // if the package is gone.
            Uri packageURI = Uri.parse("package:" + theme.getPkg());
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            startActivity(uninstallIntent);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Builds the message from the title and the theme's short URL, or from a Play Store details
     * URL for its package when the short URL is empty.
     */
    void shareTheme(Bitmap bitmap) {
        String strMsg = "";
        String path = android.support.v4.app.v.j();
        String strUrl = "";
        if (TextUtils.isEmpty(theme.getShortUrl())) {
            strUrl = "https://play.google.com/store/apps/details?id=" + theme.getPkg();
        } else {
            strUrl = theme.getShortUrl();
        }
        strMsg = getResources().getString(R.string.theme_share_msg, theme.getTitle(), strUrl);

        // With a non-null path from v.j() and a bitmap, the image goes to the fixed name
        // share.jpg, so each share overwrites the last one. Otherwise the message alone goes to
        // v.j.
        if (path != null && bitmap != null) {
            String name = "/share.jpg";
            String filePicPath = path + name;
            android.support.v4.app.v.a(filePicPath, bitmap, 80);
            final Intent i_send = new Intent(android.content.Intent.ACTION_SEND);
            final String triggerMessage = "";
            i_send.putExtra(Intent.EXTRA_SUBJECT, triggerMessage);
            i_send.putExtra(Intent.EXTRA_TEXT, strMsg);
            // NEW_TASK is needed because the intent is started from the application context rather
            // than an activity; the read grant covers the attached stream URI.
            i_send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i_send.setType("image/*");
            i_send.putExtra(Intent.EXTRA_STREAM, android.support.v4.app.v.fileUri(new java.io.File(filePicPath)));
            LauncherApplication.getAppContext().startActivity(i_send);
        } else {
            android.support.v4.app.v.j("", strMsg);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        if (firstPage) {
            firstPage = false;
        }
        // Keeps the indicator's active marker on the page being shown.
        pageIndicator.setActiveMarker(position);
    }

    @Override
    protected void onStop() {
        super.onStop();
        overridePendingTransition(R.anim.activity_enter_fake, R.anim.activity_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only downloaded themes are re-checked. If the package is gone while the state is
        // Installed or Applied, the screen closes. If the package is present, the button moves to
        // Installed or Applied, for example after returning from the market.
        if (theme != null && !theme.getPkg().equals("default") && !theme.getPkg().equals("system")) {
            if (!DeviceInfo.isPackageInstalled(theme.getPkg())) {
                if (state != InstallState.NotInstalled) {
                    finish();
                }
            } else {
                updateActionButton(true);
            }
        }
    }

}

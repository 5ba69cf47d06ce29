package com.baidu.launcher.i18n.wallpaper.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.launcher.i18n.wallpaper.WallpaperListLoader;
import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;
import com.baidu.launcher.i18n.wallpaper.view.WallpaperImageView;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows wallpapers full screen, one page each, to set as the wallpaper, download or share. The
 * extras: "extra_from" (an ExplorerMode name), "extra_pic_path" (the picture opened first, or the
 * local file in Picker mode) and "extra_all_pic_list" (the list as JSON).
 */
public class WallpaperExplorerActivity extends Activity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    LayoutInflater inflater;
    ExplorerMode source;
    String picPath;
    List<WallpaperInfo> wallpapers;
    /** The pages' image views and whether each is still loading, by position modulo 3. */
    final WallpaperImageView[] imageViews = new WallpaperImageView[3];
    final boolean[] loadedFlags = new boolean[3];
    int currentIndex;
    WallpaperInfo currentWallpaper;
    private View setButton;
    private View downloadButton;
    private View shareButton;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_explorer);
        inflater = LayoutInflater.from(this);
        source = ExplorerMode.valueOf(getIntent().getStringExtra("extra_from"));
        picPath = getIntent().getStringExtra("extra_pic_path");
        if (source != ExplorerMode.Picker) {
            wallpapers = new Gson().fromJson(getIntent().getStringExtra("extra_all_pic_list"),
                    new TypeToken<ArrayList<WallpaperInfo>>() { }.getType());
            // Ad rows of the list carry no picture.
            for (Iterator<WallpaperInfo> it = wallpapers.iterator(); it.hasNext(); ) {
                if (TextUtils.isEmpty(it.next().getImg())) {
                    it.remove();
                }
            }
            for (int i = 0; i < wallpapers.size(); i++) {
                if (wallpapers.get(i).getImg().equals(picPath)) {
                    currentIndex = i;
                }
            }
            currentWallpaper = wallpapers.isEmpty() ? null : wallpapers.get(currentIndex);
        }
        setButton = findViewById(R.id.set_wallpaper_button);
        downloadButton = findViewById(R.id.download_button);
        shareButton = findViewById(R.id.btn_share);
        loadingView = findViewById(R.id.explorer_loading);
        setButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));

        ViewPager pager = (ViewPager) findViewById(R.id.explorer_pager);
        pager.setAdapter(new WallpaperPagerAdapter(this, (byte) 0));
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(currentIndex);
        refreshButtons();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.set_wallpaper_button) {
            setLoading(true);
            if (source == ExplorerMode.Picker) {
                applyBitmap(android.support.v4.app.v.f(picPath));
            } else {
                Bitmap cached = getCachedWallpaper(currentWallpaper.getId());
                if (cached != null) {
                    applyBitmap(cached);
                } else {
                    LauncherApplication.getImageLoader().loadImage(currentWallpaper.getImg(),
                            new SetWallpaperCallback(this));
                }
            }
        } else if (id == R.id.download_button && currentWallpaper != null) {
            LauncherApplication.getImageLoader().loadImage(currentWallpaper.getImg(),
                    new WallpaperDownloadCallback(this, currentWallpaper.getId(), true, currentWallpaper));
        } else if (id == R.id.btn_share && currentWallpaper != null) {
            LauncherApplication.getImageLoader().loadImage(currentWallpaper.getImg(),
                    new ShareImageCallback(this));
        }
    }

    /** Sets the bitmap as the wallpaper, off the main thread. */
    final void applyBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            setLoading(false);
            return;
        }
        new Thread(new SetWallpaperRunnable(this, bitmap)).start();
    }

    static void showLoading(WallpaperExplorerActivity activity, boolean show) {
        activity.setLoading(show);
    }

    /** Keeps the loading sign while the wallpaper is being set, and the buttons in step. */
    static void updateLoadingState(WallpaperExplorerActivity activity, boolean enabled) {
        activity.setButtonsEnabled(enabled);
    }

    final void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        setButtonsEnabled(!loading);
    }

    final void setButtonsEnabled(boolean enabled) {
        setButton.setEnabled(enabled);
        shareButton.setEnabled(enabled && source != ExplorerMode.Picker);
        refreshButtons();
        if (!enabled) {
            downloadButton.setEnabled(false);
        }
    }

    /** A downloaded or local picture offers no download. */
    final void refreshButtons() {
        boolean downloaded = currentWallpaper == null || currentWallpaper.isDownlaod()
                || getCachedWallpaperFile(currentWallpaper.getId()) != null;
        downloadButton.setEnabled(!downloaded);
    }

    /** The downloaded copy of the wallpaper with this id, or null. */
    final Bitmap getCachedWallpaper(String id) {
        File file = getCachedWallpaperFile(id);
        return file == null ? null : android.support.v4.app.v.f(file.getPath());
    }

    private static File getCachedWallpaperFile(String id) {
        String path = WallpaperListLoader.getWallpaperPath(id, false);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    /** The wallpaper's thumbnail as the image loader holds it in memory, or null. */
    final Bitmap getTempBitmap(WallpaperInfo item) {
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(item.getThumbnail(),
                LauncherApplication.getImageLoader().getMemoryCache());
        return cached == null || cached.isEmpty() ? null : cached.get(0);
    }

    /** The thumbnail to keep beside a downloaded wallpaper, from memory or the disk cache. */
    static Bitmap loadPreviewBitmap(WallpaperExplorerActivity activity, WallpaperInfo info) {
        Bitmap bitmap = activity.getTempBitmap(info);
        if (bitmap == null) {
            File file = DiskCacheUtils.findInCache(info.getThumbnail(),
                    LauncherApplication.getImageLoader().getDiskCache());
            if (file != null) {
                bitmap = android.support.v4.app.v.f(file.getPath());
            }
        }
        return bitmap;
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        if (wallpapers != null && position < wallpapers.size()) {
            currentWallpaper = wallpapers.get(position);
        }
        setButtonsEnabled(!loadedFlags[position % 3]);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

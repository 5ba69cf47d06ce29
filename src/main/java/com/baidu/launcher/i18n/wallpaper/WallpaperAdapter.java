/*
 * Backs the wallpaper and theme grids of WallpaperFragment and picks the layout and item type by
 * the fragment's wallpaperType. It starts filled with placeholder entries of id "-1". The first
 * non-empty list given to addData or prependAndCache clears them, and later lists are
 * de-duplicated against the items already held before being appended or prepended. prependAndCache
 * also writes the leading non-ad items as JSON under the fragment's cache key and, for themes,
 * passes them to ThemeChecker.saveThemeIds. Wallpaper ad cells create a NativeAdLoader whose
 * results return through AdLoadListener and NativeAdBinder.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.baidu.launcher.i18n.mobula.NativeAdLoader;
import com.baidu.launcher.i18n.wallpaper.model.AdInfo;
import com.baidu.launcher.i18n.wallpaper.model.DataInfo;
import com.baidu.launcher.i18n.wallpaper.model.ThemeInfo;
import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;
import com.baidu.launcher.i18n.wallpaper.view.ScaleImageView;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class WallpaperAdapter extends BaseAdapter {
    /**
     * Loader of the most recently bound ad cell; each ad bind replaces it and releaseAd clears it.
     * AdLoadListener checks it for null before delivering ads.
     */
    NativeAdLoader adLoader;
    final WallpaperFragment host;
    /**
     * Set once the placeholders have been wiped, so later lists are only filtered instead of
     * clearing real data.
     */
    private boolean dataCleared = false;
    LinkedList<DataInfo> dataList = new LinkedList<>();
    DisplayImageOptions imageOptions;

    public WallpaperAdapter(WallpaperFragment host2, Context context) {
        this.host = host2;
        // Reads host.wallpaperType, so the fragment's type must already be set when the adapter is
        // constructed.
        initPlaceholders();
        // The default icon shows while loading, for empty URLs and on failure; RGB_565 uses 2
        // bytes per pixel instead of 4 for ARGB_8888.
        this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default).showImageForEmptyUri(R.drawable.icon_default).showImageOnFail(R.drawable.icon_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Adds 12 placeholder wallpapers, but only 2 placeholder themes because the loop returns at i
     * == 2. Theme placeholders get a download count of -1, so getView does not show a count for
     * them.
     */
    private void initPlaceholders() {
        for (int i = 0; i < 12; i++) {
            DataInfo dataInfo;
            if (this.host.wallpaperType == WallpaperTab.Theme) {
                if (i == 2) {
                    return;
                }
                dataInfo = new ThemeInfo();
                ((ThemeInfo) dataInfo).setDownload(-1);
            } else {
                dataInfo = new WallpaperInfo();
            }
            dataInfo.setId("-1");
            this.dataList.add(dataInfo);
        }
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View inflate;
        boolean show = true;
        View view2 = view;
        // Theme cell: inflate pager_theme_item on first use and keep its views in a ViewHolder
        // tag, then bind the title, the image size, the click listener and the thumbnail.
        if (this.host.wallpaperType == WallpaperTab.Theme) {
            ThemeInfo info = (ThemeInfo) this.dataList.get(position);
            if (view2 == null) {
                View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pager_theme_item, null);
                ViewHolder holder2 = new ViewHolder(this);
                holder2.image = (ScaleImageView) inflate2.findViewById(R.id.pager_item_image);
                holder2.title = (BdCustomTextView) inflate2.findViewById(R.id.pager_item_title);
                holder2.downloadCount = (BdCustomTextView) inflate2.findViewById(R.id.pager_item_download_count);
                holder2.downloadLayout = inflate2.findViewById(R.id.pager_item_count_layout);
                holder2.selectedMark = (ImageView) inflate2.findViewById(R.id.pager_item_used);
                inflate2.setTag(holder2);
                inflate = inflate2;
            } else {
                inflate = view2;
            }
            ViewHolder holder3 = (ViewHolder) inflate.getTag();
            holder3.title.setText(info.getTitle());
            // Only a count of zero or more makes the download views visible and sets the count
            // text.
            if (info.getDownload() >= 0) {
                holder3.downloadLayout.setVisibility(View.VISIBLE);
                holder3.downloadCount.setVisibility(View.VISIBLE);
                holder3.downloadCount.setText(String.valueOf(info.getDownload()));
            }
            holder3.image.setImageWidth(this.host.itemWidth);
            holder3.image.setImageHeight(this.host.itemHeight);
            // A new listener is attached on every bind, so a recycled cell opens the theme now at
            // this position.
            inflate.setOnClickListener(new ThemeClickListener(this, info));
            LauncherApplication.getImageLoader().displayImage(info.getThumbnail(), holder3.image, this.imageOptions, null);
            // Only the first 5 positions can show the mark; later positions always hide it.
            if (position < 5) {
                // The mark is shown only when known ids exist and this theme is not among them
                boolean z = this.host.lastThemeIds != null && this.host.lastThemeIds.size() > 0;
                if (z) {
                    if (this.host.lastThemeIds != null) {
                        // Example: with lastThemeIds [a, b], theme b at position 1 hides the mark
                        // and theme c shows it.
                        for (int i = 0; i < this.host.lastThemeIds.size(); i++) {
                            if (this.host.lastThemeIds.get(i).equals(info.getId())) {
                                show = false;
                                break;
                            }
                        }
                    }
                } else {
                    show = false;
                }
                if (show) {
                    holder3.selectedMark.setVisibility(View.VISIBLE);
                } else {
                    holder3.selectedMark.setVisibility(View.GONE);
                }
            } else {
                holder3.selectedMark.setVisibility(View.GONE);
            }
        } else {
            // Wallpaper cell: inflate pager_wallpaper_item on first use, including the ad views,
            // and keep them in a ViewHolder tag.
            WallpaperInfo info2 = (WallpaperInfo) this.dataList.get(position);
            if (view2 == null) {
                view2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pager_wallpaper_item, null);
                ViewHolder holder4 = new ViewHolder(this);
                holder4.image = (ScaleImageView) view2.findViewById(R.id.pager_item_image);
                holder4.title = (BdCustomTextView) view2.findViewById(R.id.pager_item_title);
                holder4.adContainer = (ViewGroup) view2.findViewById(R.id.pager_ad_container);
                holder4.adIcon = (ImageView) view2.findViewById(R.id.ad_app_logo);
                holder4.adTitle = (TextView) view2.findViewById(R.id.pager_ad_title);
                holder4.adRating = (RatingBar) view2.findViewById(R.id.pager_ad_stars);
                view2.findViewById(R.id.download_button);
                view2.setTag(holder4);
            }
            ViewHolder holder5 = (ViewHolder) view2.getTag();
            holder5.title.setText(info2.getTitle());
            holder5.image.setImageWidth(this.host.itemWidth);
            // Both dimensions come from itemWidth here, while the theme branch takes the height
            // from itemHeight.
            holder5.image.setImageHeight(this.host.itemWidth);
            // An AdInfo entry makes the cell an ad slot: every bind creates a new NativeAdLoader,
            // replacing adLoader, and requests ads that AdLoadListener routes to this holder. This
            // branch sets no click listener and no thumbnail.
            if (info2 instanceof AdInfo) {
                holder5.adContainer.setVisibility(View.VISIBLE);
                this.adLoader = new NativeAdLoader(this.host.getActivity(), new AdLoadListener(this, holder5));
                this.adLoader.loadAds("YOUR_AD_PLACEMENT_ID");
            } else {
                holder5.adContainer.setVisibility(View.GONE);
                view2.setOnClickListener(new WallpaperClickListener(this, info2));
                LauncherApplication.getImageLoader().displayImage(info2.getThumbnail(), holder5.image, this.imageOptions, null);
            }
            inflate = view2;
        }
        return inflate;
    }

    /**
     * Releases the loader of the latest ad cell and clears the reference, so AdLoadListener drops
     * any ads that arrive later.
     */
    final void releaseAd() {
        if (this.adLoader != null) {
            this.adLoader.release();
            this.adLoader = null;
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.dataList.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.dataList.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return 0;
    }

    /**
     * dataList2 must be non-null; it is filtered in place and its remaining items are appended.
     * Returns whether any new items remained. Example after the placeholders are gone: with [A, B]
     * held, input [B, C] appends C and returns true, while input [B] returns false.
     */
    public final boolean addData(List<DataInfo> dataList2) {
        removeDuplicates(dataList2);
        this.dataList.addAll(dataList2);
        return dataList2.size() > 0;
    }

    /**
     * Returns false for null or empty input. Otherwise it filters, prepends what is left and
     * rewrites the cache. The result reflects the filtered list, so it is false when every item
     * was already present.
     */
    public final boolean prependAndCache(List<DataInfo> list) {
        if (list == null || list.size() <= 0) {
            return false;
        }
        removeDuplicates(list);
        this.dataList.addAll(0, list);
        String cacheKey = this.host.getCacheKey();
        // The cache holds the first 5 themes or 10 wallpapers, or the whole list when it is
        // shorter; for example, 7 wallpapers cache all 7 and 12 cache the first 10.
        int length = this.host.wallpaperType == WallpaperTab.Theme ? 5 : 10;
        if (this.dataList.size() <= length) {
            length = this.dataList.size();
        }
        // Copying the sublist keeps the ad removal below from altering dataList itself.
        List<DataInfo> arrayList = new ArrayList<>(this.dataList.subList(0, length));
        List arrayList2 = new ArrayList();
        for (DataInfo next : arrayList) {
            if (next instanceof AdInfo) {
                arrayList2.add(next);
            }
        }
        // Ad entries are left out of the cache, so fewer items than the limit can be saved.
        arrayList.removeAll(arrayList2);
        String json = new Gson().toJson(arrayList);
        android.support.v4.app.v.a(LauncherApplication.getAppContext(), json.getBytes(), cacheKey);
        if (this.host.wallpaperType == WallpaperTab.Theme) {
            ThemeChecker.saveThemeIds(arrayList);
        }
        new StringBuilder("Save Cache ").append(arrayList.size());
        return list.size() > 0;
    }

    /**
     * Filters list in place, dropping items equal to ones already in dataList; repeats inside list
     * itself are kept. The first non-empty list empties dataList of its placeholders and sets
     * dataCleared, so that list passes through unfiltered.
     */
    private void removeDuplicates(List<DataInfo> list) {
        if (list != null && list.size() > 0 && !this.dataCleared) {
            this.dataList.clear();
            this.dataCleared = true;
        }
        if (this.dataList != null && this.dataList.size() > 0) {
            List arrayList = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                DataInfo dataInfo = list.get(i);
                for (int i2 = 0; i2 < this.dataList.size(); i2++) {
                    if (this.dataList.get(i2).equals(dataInfo)) {
                        arrayList.add(dataInfo);
                    }
                }
            }
            if (arrayList.size() > 0) {
                list.removeAll(arrayList);
            }
        }
    }

    /**
     * Both getters return an empty string when there is no data; while only placeholders remain,
     * they return "-1".
     */
    public final String getFirstId() {
        return (this.dataList == null || this.dataList.size() <= 0) ? "" : this.dataList.get(0).getId();
    }

    public final String getLastId() {
        return (this.dataList == null || this.dataList.size() <= 0) ? "" : this.dataList.get(this.dataList.size() - 1).getId();
    }
}

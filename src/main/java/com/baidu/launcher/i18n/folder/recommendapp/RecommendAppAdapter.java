/*
 * Backs a grid of recommended apps. setItems stores the list, optionally prepending an ad gallery
 * entry; getView binds each item's icon, title and badge into a recycled row; handleItemClick acts
 * on a tapped item. Ordinary rows get an ItemClickListener that calls back into handleItemClick,
 * while MOBULA rows are handed to the item's NativeAd instead. The category string, set at
 * construction or through setCategory, tags the analytics events and goes with the ad gallery
 * launch. A tap opens a store page, a download URL, a refer view or the ad gallery, chosen by item
 * type and source.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.baidu.launcher.i18n.folder.adsgallery.AdsGalleryActivity;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.ColorUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.util.cache.RecommendAppCache;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApp;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.LauncherConfig;

import java.util.ArrayList;
import java.util.List;

public final class RecommendAppAdapter extends BaseAdapter {
    private LauncherConfig config;
    private Context context;
    private LayoutInflater inflater;
    private List<RecommendAppItem> items = new ArrayList();
    private String category;
    private DisplayImageOptions displayOptions;
    /**
     * Mode 0 lets setItems add the ad gallery entry; the two-argument constructor passes 1, which
     * leaves the list as given.
     */
    private int mode = 1;
    /**
     * Stays 0 until setTextColorRes is called; getView applies a color only when this is positive.
     */
    private int textColorRes;
    private ReferViewListener referViewListener;

    public RecommendAppAdapter(Context context, String category) {
        this(context, category, 1);
    }

    public RecommendAppAdapter(Context context, String category, int mode) {
        this.mode = mode;
        this.context = context;
        LauncherApp.getInstance();
        // Inflation uses the application context from LauncherApp, while the passed context is
        // kept for resources and dp conversion.
        this.inflater = LayoutInflater.from(LauncherApp.getContext());
        this.category = category;
        // Defaults to the Launcher instance; setReferViewListener can replace it but never clear
        // it.
        this.referViewListener = Launcher.getInstance();
        LauncherApp app = LauncherApp.getInstance();
        // If the app or its device config is missing, config stays null and getView falls back to
        // a fixed icon size.
        if ((app != null) && (app.getDeviceConfig() != null)) {
            this.config = app.getDeviceConfig().getConfig();
        }
        // Loading, empty URI and failure all show the same placeholder. Images are cached in
        // memory and on disk and decoded as RGB_565, which takes two bytes per pixel instead of
        // four.
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(2130837749)
                .showImageForEmptyUri(2130837749).showImageOnFail(2130837749)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public final void setReferViewListener(ReferViewListener listener) {
        // A null listener is ignored and the previous one stays.
        if (listener != null) {
            this.referViewListener = listener;
        }
    }

    // The argument is ignored; a fixed color resource is always used.
    public final void setTextColorRes(int colorRes) {
        this.textColorRes = 2131296436;
    }

    public final void setCategory(String category) {
        // Null or empty categories are ignored and the current one is kept.
        if (!TextUtils.isEmpty(category)) {
            this.category = category;
        }
    }

    public final void setItems(List<RecommendAppItem> items) {
        // The caller's list is kept by reference, and in mode 0 the entry is inserted into it, so
        // the caller sees that change and the list must accept add.
        this.items = items;
        boolean added = false;
        if (this.items != null) {
            // Only mode 0 with a category other than "-101" receives the entry.
            if (this.mode == 0) {
                // Puts the ad gallery entry first unless it is already there.
                if (!"-101".equals(this.category)) {
                    RecommendAppItem enterItem;
                    enterItem = new RecommendAppItem();
                    enterItem.setTitle(ColorUtil.getString(2131428106));
                    enterItem.setIconRes(2131034124);
                    enterItem.setItemType(ItemType.ENTER_ADGALLERY);
                    if (this.items.isEmpty()) {
                        this.items.add(enterItem);
                        added = true;
                    } else {
                        // Checking index 0 means repeated setItems calls on the same list add the
                        // entry only once.
                        if (((RecommendAppItem) this.items.get(0)).getItemType() != ItemType.ENTER_ADGALLERY) {
                            this.items.add(0, enterItem);
                            added = true;
                        }
                    }
                    // The event is sent only when an entry was actually inserted, so passing in a
                    // list that already starts with the entry sends nothing.
                    if (added) {
                        PvAlarmScheduler.getInstance();
                        PvAlarmScheduler.sendEvent("210013", this.category);
                    }
                }
            }
        }

        // Always called, so observers refresh after every setItems.
        this.notifyDataSetChanged();
        return;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return 0;
    }

    /**
     * MOBULA items get type 1; everything else, including out-of-range positions, gets type 0.
     * Because getViewTypeCount returns 2, the list reuses ad rows only for ad rows.
     */
    public final int getItemViewType(int position) {
        int type;
        type = 0;
        if ((position < this.items.size() && ((RecommendAppItem) this.items.get(position)).getItemType() == ItemType.MOBULA)) {
            type = 1;
        }
        return type;
    }

    public final int getViewTypeCount() {
        return 2;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        RecommendAppItem item = null;
        // For an out-of-range position, item stays null and convertView is returned unchanged,
        // even if it is null.
        if (position < this.items.size()) {
            item = (RecommendAppItem) this.items.get(position);
        }
        if (item != null) {
            if (convertView != null) {
                // A recycled view already carries the ViewHolder set below, so lookup and sizing
                // are skipped.
                holder = ((ViewHolder) convertView.getTag());
            } else {
                convertView = this.inflater.inflate(2130968672, null);
                holder = new ViewHolder();
                holder.icon = ((ImageView) convertView.findViewById(2131624323));
                holder.title = ((TextView) convertView.findViewById(2131624325));
                holder.badge = ((ImageView) convertView.findViewById(2131624324));
                // Text color and icon size are set only when a row is first inflated; recycled
                // rows keep what they were given then.
                if (this.textColorRes > 0) {
                    holder.title.setTextColor(this.context.getResources().getColor(this.textColorRes));
                }
                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) holder.icon.getLayoutParams());
                // Without device config the icon is a 45 dp square. Otherwise each side is
                // iconSize minus twice iconPadding, e.g. iconSize 72 and iconPadding 6 give 60.
                if (this.config == null) {
                    layoutParams.width = ClipboardUtil.dpToPx(this.context, 0x2d);
                    layoutParams.height = layoutParams.width;
                } else {
                    layoutParams.width = (this.config.iconSize - (this.config.iconPadding << 1));
                    layoutParams.height = (this.config.iconSize - (this.config.iconPadding << 1));
                }
                holder.icon.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            }
            if (this.getItemViewType(position) == 0) {
                // A fresh listener per bind sends taps through handleItemClick using holder.item.
                convertView.setOnClickListener(new ItemClickListener(this));
            } else {
                // MOBULA rows get no click listener; the row view is registered with the item's
                // ad, after unregisterView is called on that ad.
                NativeAd nativeAd = item.getNativeAd();
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                    nativeAd.registerViewForInteraction(convertView);
                }
            }
            if (position < this.items.size()) {
                item = (RecommendAppItem) this.items.get(position);
                if (item != null) {
                    // ItemClickListener reads this field on click, so it must be updated on every
                    // bind of a recycled row.
                    holder.item = item;
                    if (item.getItemType() != ItemType.LOCAL) {
                        if (item.getItemType() != ItemType.ENTER_ADGALLERY) {
                            // The placeholder is set first so a recycled row does not keep the
                            // previous item's image while the new one loads.
                            holder.icon.setImageResource(2130837749);
                            String iconUrl = item.getImageUrl();
                            // MM image names get a fixed base URL prefixed; other remote types use
                            // imageUrl as it is.
                            if (item.getItemType() == ItemType.MM) {
                                iconUrl = "http://img.phone.vendor.example/public/uploads/" + item.getImageUrl();
                            }
                            LauncherApplication.getImageLoader().displayImage(iconUrl, holder.icon, this.displayOptions, null);
                        } else {
                            holder.icon.setImageResource(item.getIconRes());
                        }
                    } else {
                        holder.icon.setImageResource(item.getIconRes());
                    }
                    // The gallery entry's drawable is started as an animation and its badge is
                    // hidden. Other rows set the badge visible again, because a recycled row may
                    // have hidden it.
                    if (item.getItemType() == ItemType.ENTER_ADGALLERY) {
                        ((AnimationDrawable) holder.icon.getDrawable()).start();
                        holder.badge.setVisibility(View.GONE);
                    } else {
                        holder.badge.setVisibility(View.VISIBLE);
                    }
                    holder.title.setText(item.getTitle());
                }
            }

        }
        return convertView;
    }

    /**
     * LOCAL items open their store page; the gallery entry starts AdsGalleryActivity; other items
     * open a refer view, a download URL or a store page by source and then log click events. A
     * null item does nothing; any other item ends by clearing the Launcher's recommendAppPending
     * flag.
     */
    public final void handleItemClick(RecommendAppItem item) {
        if (item != null) {
            if (item.isLocal()) {
                String packageName = item.getPackageName();
                ClipboardUtil.openPlayStore(Launcher.getInstance(), packageName);
                // Only four known package names send an event and queue a cached event; other
                // local packages open their store page without any logging.
                if (packageName.equalsIgnoreCase("com.baidu.browser.inter")) {
                    PvAlarmScheduler.getInstance();
                    PvAlarmScheduler.sendEvent("170008", new String[0]);
                    RecommendAppCache.getInstance().putEvent(packageName, "170012");
                } else {
                    if (packageName.equalsIgnoreCase("com.daldato.optimizer.duplay")) {
                        PvAlarmScheduler.getInstance();
                        PvAlarmScheduler.sendEvent("170007", new String[0]);
                        RecommendAppCache.getInstance().putEvent(packageName, "170011");
                    } else {
                        if (packageName.equalsIgnoreCase("com.daldato.dxbs")) {
                            PvAlarmScheduler.getInstance();
                            PvAlarmScheduler.sendEvent("170006", new String[0]);
                            RecommendAppCache.getInstance().putEvent(packageName, "170010");
                        } else {
                            if (packageName.equalsIgnoreCase("com.evsavel.duprivacylock")) {
                                PvAlarmScheduler.getInstance();
                                PvAlarmScheduler.sendEvent("170009", new String[0]);
                                RecommendAppCache.getInstance().putEvent(packageName, "170013");
                            }
                        }
                    }
                }
            } else {
                if (item.getItemType() == ItemType.ENTER_ADGALLERY) {
                    Launcher launcher = Launcher.getInstance();
                    // Without a Launcher instance nothing is launched or logged; otherwise the
                    // current category goes along as the "category" extra.
                    if (launcher != null) {
                        Intent intent = new Intent(launcher, AdsGalleryActivity.class);
                        intent.putExtra("category", this.category);
                        launcher.startActivity(intent);
                        PvAlarmScheduler.getInstance();
                        PvAlarmScheduler.sendEvent("210014", this.category, android.support.v4.app.v.m());
                    }
                } else {
                    // GP offers go to the refer view listener, and the click URL is reported only
                    // when one is set.
                    if (item.getSource() == OfferSource.GP) {
                        if (this.referViewListener != null) {
                            this.referViewListener.onShowReferView(item, this.category);
                        }
                        if (!TextUtils.isEmpty(item.getClickUrl())) {
                            RecommendAppManager.getInstance().reportClick(item.getClickUrl());
                        }
                    } else {
                        if (item.getSource() == OfferSource.MM) {
                            // MM offers open a download URL built from a fixed base plus the
                            // item's file name.
                            ClipboardUtil.openUrl(Launcher.getInstance(), "http://download.androidapp.vendor.example/public/uploads/" + item.getFileName());
                            PvAlarmScheduler.getInstance();
                            PvAlarmScheduler.sendEvent("210007", this.category, item.getPackageName(), "" + (item.getSource() == OfferSource.OTHER ? 0 : 1), "0");
                        } else {
                            // Other sources fall through in order: the store page if the store app
                            // is installed, else a download URL if a file name exists, else
                            // openMarketApp for the package.
                            if (RecommendAppManager.getInstance().isPlayStoreInstalled()) {
                                ClipboardUtil.openPlayStore(Launcher.getInstance(), item.getPackageName());
                            } else {
                                if (!TextUtils.isEmpty(item.getFileName())) {
                                    ClipboardUtil.openUrl(Launcher.getInstance(), "http://download.androidapp.vendor.example/public/uploads/" + item.getFileName());
                                } else {
                                    LauncherApp.getInstance();
                                    ClipboardUtil.openMarketApp(LauncherApp.getContext(), item.getPackageName());
                                }
                            }
                            PvAlarmScheduler.getInstance();
                            PvAlarmScheduler.sendEvent("210007", this.category, item.getPackageName(), "" + 0, "0");
                        }
                    }
                    // These two events run for every item that is neither local nor the gallery
                    // entry. The flag is "0" for source OTHER and "1" otherwise, e.g. a GP item
                    // logs "1" with its tracking id.
                    PvAlarmScheduler.getInstance();
                    PvAlarmScheduler.sendEvent("210003", this.category, item.getPackageName(), "" + (item.getSource() == OfferSource.OTHER ? 0 : 1), item.getTrackingId());
                    RecommendAppCache.getInstance().putEvent(item.getPackageName(), "210008", this.category, item.getPackageName(), "" + (item.getSource() == OfferSource.OTHER ? 0 : 1), item.getTrackingId(), "0");
                }
            }
            // Runs for every non-null item, whatever branch was taken.
            Launcher.getInstance().recommendAppPending = false;
        }
        return;
    }
}

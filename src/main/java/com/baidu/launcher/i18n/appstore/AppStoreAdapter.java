/*
 * Feeds AppItem rows into a list: getView inflates or reuses a row, wires ad interaction or a
 * click listener, and fills icon, title, rating, installs and size according to the item's
 * AppSource. Recycled row views are tracked in boundAds so a NativeAd is mapped to at most one row
 * view. Clicks on non-ad rows go through AppItemClickListener to whatever object setClickTarget
 * stored.
 */
package com.baidu.launcher.i18n.appstore;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.catalog.data.model.AppItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppStoreAdapter extends BaseAdapter {

    private List<AppItem> items;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    /**
     * Maps a row view to the NativeAd registered on it, so a recycled view's old ad can be
     * unregistered before the view is rebound.
     */
    private final Map<View, NativeAd> boundAds = new HashMap<View, NativeAd>();
    /**
     * Read by AppItemClickListener; null or an unhandled type means row clicks are dropped.
     */
    Object clickTarget;

    public AppStoreAdapter(Context context, List<AppItem> items) {
        // A null list becomes an empty one so getCount returns 0; a non-null list is kept by
        // reference, so later changes to it appear once the adapter is notified.
        if (items == null) {
            this.items = new ArrayList<AppItem>();
        } else {
            this.items = items;
        }
        this.inflater = LayoutInflater.from(context);
        // Loading, empty URI and failure all show the same default icon; RGB_565 uses two bytes
        // per pixel instead of four and drops alpha.
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_defaut_big).showImageForEmptyUri(R.drawable.icon_defaut_big)
                .showImageOnFail(R.drawable.icon_defaut_big).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * MOBULA rows report type 1 and every other source type 0; getView uses this to choose ad
     * registration over a click listener.
     */
    public int getItemViewType(int position) {
        if (this.items.get(position).getSource() == AppSource.MOBULA) {
            return 1;
        } else {
            return 0;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        AppViewHolder holder = null;

        // New rows store their holder in the view tag and recycled rows read it back, so every row
        // view must come from this branch.
        if (convertView == null) {
            holder = new AppViewHolder();
            convertView = this.inflater.inflate(R.layout.app_store_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.app_item_app_icon);
            holder.title = (TextView) convertView.findViewById(R.id.app_item_title);
            holder.rating = (RatingBar) convertView.findViewById(R.id.app_item_score);
            holder.installs = (TextView) convertView.findViewById(R.id.app_item_install);
            holder.size = (TextView) convertView.findViewById(R.id.app_item_size);
            convertView.findViewById(R.id.app_item_ad_flag);
            convertView.findViewById(R.id.app_item_bottom_line);
            holder.badge = (LinearLayout) convertView.findViewById(R.id.App_item_count_container);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        AppItem item = this.items.get(position);
        String tag = "position=" + position + ",name=" + item.getName();
        // The ad previously registered on a recycled view is unregistered whatever source the new
        // item has.
        NativeAd previousAd = this.boundAds.remove(convertView);
        if (previousAd != null) {
            previousAd.unregisterView();
        }
        if (getItemViewType(position) == 1) {
            NativeAd ad = item.getNativeAd();
            if (ad != null) {
                // The same ad may still be mapped to another recycled view; removing that entry
                // and unregistering first ties the ad to this view alone.
                this.boundAds.values().remove(ad);
                ad.unregisterView();
                ad.registerViewForInteraction(convertView);
                this.boundAds.put(convertView, ad);
            }
        } else {
            // A new listener per bind captures the item now at this position.
            convertView.setOnClickListener(new AppItemClickListener(this, item));
        }
        // LOCAL rows set the icon from a resource id and clear the other fields.
        if (item.getSource() == com.baidu.launcher.i18n.appstore.AppSource.LOCAL) {
            // Cancelling the pending load stops a URL image started for this view's earlier item
            // from replacing the resource icon later.
            LauncherApplication.getImageLoader().cancelDisplayTask(holder.icon);
            holder.icon.setImageResource(item.getIconResId());
            holder.title.setText(item.getName());
            holder.rating.setRating(0f);
            holder.installs.setText("");
            holder.size.setText("");
            holder.badge.setVisibility(View.INVISIBLE);
        } else {
            String iconUrl = item.getIconUrl();
            if (item.getSource() == com.baidu.launcher.i18n.appstore.AppSource.MM) {
                // MM icon values are relative paths and get this prefix.
                iconUrl = "http://img.cdn.example/public/uploads/" + item.getIconUrl();
                // MM ratings are treated as a percentage of five stars: a rating of 80 gives 80 /
                // 100 * 5 = 4.0.
                holder.rating.setRating(((float) item.getRating()) / 100 * 5);
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                // Rows that are neither LOCAL nor MM take their stars from the NativeAd, which
                // must be non-null here.
                float mobulaRating = item.getNativeAd().getAdStarRating();
                holder.rating.setRating(mobulaRating);
                holder.badge.setVisibility(View.INVISIBLE);
            }

            holder.title.setText(item.getName());
            holder.installs.setText(item.getInstallCount() + "+");
            // Size is divided by 1024 twice and shown with two decimals: 5242880 gives "5.00MB";
            // the default locale decides the decimal separator.
            String sizeText = String.format("%.2f", ((double) item.getSize()) / 1024 / 1024);
            holder.size.setText(String.format("%sMB", sizeText));
            LauncherApplication.getImageLoader().displayImage(iconUrl, holder.icon, this.displayOptions, null);
        }

        return convertView;
    }

    public void setClickTarget(Object obj) {
        this.clickTarget = obj;
    }
}

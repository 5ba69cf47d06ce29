/*
 * Caches the child views of one grid cell and is stored as the cell's tag, so recycled cells skip
 * lookups. Theme cells fill the download and mark fields, and wallpaper cells fill the ad fields.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.launcher.i18n.wallpaper.view.ScaleImageView;
import com.baidu.launcher.i18n.widget.BdCustomTextView;

final class ViewHolder {
    ViewGroup adContainer;
    ImageView adIcon;
    RatingBar adRating;
    TextView adTitle;
    BdCustomTextView downloadCount;
    View downloadLayout;
    ScaleImageView image;
    ImageView selectedMark;
    BdCustomTextView title;

    ViewHolder(WallpaperAdapter adapter) {
    }
}

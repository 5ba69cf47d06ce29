/*
 * Holds one row's child views so AppStoreAdapter looks them up once, through the view tag.
 */
package com.baidu.launcher.i18n.appstore;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

final class AppViewHolder {
    ImageView icon;
    TextView title;
    RatingBar rating;
    TextView installs;
    TextView size;
    LinearLayout badge;
}

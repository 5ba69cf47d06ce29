/*
 * Caches a list row's views, its bound photo id and its single checkbox listener, so rebinding
 * skips view lookups.
 */
package com.evsavel.duprivacylock.d.photo;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public ImageView thumbnail;
    public TextView nameText;
    public TextView dateText;
    public CheckBox checkBox;
    public volatile int photoId;
    public CompoundButton.OnCheckedChangeListener checkListener;
}

/*
 * Holds the views and package name of one app row; onChildClick gets it from the switch's tag to
 * learn which package to update.
 */
package com.evsavel.duprivacylock.list;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.view.LockSwitchButton;

final class AppViewHolder {
    String packageName;
    int position;
    ImageView thumbnail;
    TextView title;
    ImageView icon;
    LockSwitchButton lockSwitch;
    Button button;
    int rank;

    AppViewHolder(AppLockListActivity appLockListActivity) {
    }
}

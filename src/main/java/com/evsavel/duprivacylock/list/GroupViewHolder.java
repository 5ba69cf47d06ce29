/*
 * Holds the title view of one group header row.
 */
package com.evsavel.duprivacylock.list;

import android.widget.TextView;

final class GroupViewHolder {
    TextView title;

    GroupViewHolder(AppLockListActivity appLockListActivity) {
    }
}

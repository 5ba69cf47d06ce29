/*
 * Reads straight from the activity's appList, so the count and rows follow that list, and the
 * owner must call notifyDataSetChanged after changing it. Each row shows the app's name and
 * installed icon. Its checkbox carries a RowTag with the row position and package name, so a click
 * handler can find the record.
 */
package com.evsavel.duprivacylock.list;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.receiver.AppRecord;

/**
 * Rows of the recommend list: icon, name and a checkbox (second-to-last child, tagged with a
 * RowTag) that is checked for status 0.
 */
final class PackageListAdapter extends BaseAdapter {
    private final Context context;
    private final LoadingActivity activity;

    PackageListAdapter(Context context, LoadingActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.appList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given; every field is set again below, so nothing
        // of its previous app remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.loading_app_row, parent, false);
        AppRecord record = activity.appList.get(position);
        ((TextView) row.findViewById(R.id.app_name)).setText(record.appName);
        // An app uninstalled since the list loaded has no icon, and the row then shows none
        // instead of a stale one.
        try {
            ((ImageView) row.findViewById(R.id.app_icon)).setImageDrawable(
                    context.getPackageManager().getApplicationIcon(record.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            ((ImageView) row.findViewById(R.id.app_icon)).setImageDrawable(null);
        }
        CheckBox check = (CheckBox) row.findViewById(R.id.app_check);
        // Any status other than 0 shows as unchecked.
        check.setChecked(record.status == 0);
        // A new tag on each bind keeps a recycled checkbox pointing at its current row.
        check.setTag(new RowTag(position, record.packageName));
        return row;
    }
}

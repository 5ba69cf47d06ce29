/*
 * Shows the family list: one plain text row per ad, with its title. A tick follows the title when
 * the ad's package is installed on the device. A click on a row reports only the row's position to
 * the IndexClickListener, which then looks the ad up itself.
 */
package com.daldato.common.dufamily.core.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.common.dufamily.DuFamilyUtils;
import com.daldato.common.dufamily.core.data.AdData;

import java.util.List;

/**
 * The family list's rows: one line per ad with its title; an installed app is marked.
 * A click on a row is handed to the IndexClickListener with the row's index.
 */
public class AdListAdapter extends BaseAdapter {
    private final Context context;
    private final List<AdData> ads;
    private final IndexClickListener listener;

    public AdListAdapter(Context context, List<AdData> ads, IndexClickListener listener) {
        this.context = context;
        this.ads = ads;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public Object getItem(int position) {
        return ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ads.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView; otherwise it builds a new row. Padding
        // and colour are set again on every bind, so a recycled row never keeps stale styling.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(24, 24, 24, 24);
        row.setTextColor(0xFF212121);
        AdData ad = ads.get(position);
        // An ad with no pkg is never marked installed. The installed lookup runs on every bind, on
        // the thread that draws the list.
        boolean installed = ad.pkg != null && DuFamilyUtils.isPackageInstalled(context, ad.pkg);
        row.setText(installed ? ad.title + " ✓" : ad.title);
        // The listener is replaced on every bind. A recycled row would otherwise still report the
        // position it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        });
        return row;
    }
}

/*
 * Adapter that shows the picker's categories list as rows with a label and an icon. It inflates
 * wallpaper_item rows and recycles them through a ViewHolder kept in each row's tag. The count and
 * the items are read from the picker's list on every call, so the adapter keeps no copy of its
 * own.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.launcher.i18n.wallpaper.model.WallpaperItem;
import com.duapps.dulauncher.R;

final class WallpaperListAdapter extends BaseAdapter {

    private CategoryListView picker;

    WallpaperListAdapter(CategoryListView picker) {
        this.picker = picker;
    }

    @Override
    public final int getCount() {
        return this.picker.categories.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.picker.categories.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder holder;
        // A null view means there is no recycled row, so a new row is inflated and its child views
        // are looked up once and cached in the tag.
        if (view == null) {
            holder = new ViewHolder((byte)0);
            view = this.picker.inflater.inflate(R.layout.wallpaper_item, null);
            holder.label = (TextView)view.findViewById(R.id.label);
            holder.icon = (ImageView)view.findViewById(R.id.icon);
            view.setTag(holder);
        } else {
            // A recycled row already carries its holder, which avoids calling findViewById on each
            // bind.
            holder = (ViewHolder)view.getTag();
        }

        WallpaperItem item;
        // Elements of categories are cast to WallpaperItem, so any other element type throws
        // ClassCastException.
        item = (WallpaperItem)this.picker.categories.get(i);
        holder.label.setText(item.getTitle());
        holder.icon.setImageResource(item.getIconResId());
        return view;
    }
}

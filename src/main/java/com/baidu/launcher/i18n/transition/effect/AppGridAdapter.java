/*
 * Feeds the icons and labels of one preview page into a grid from an app list shared through
 * EffectPageCache. Page 0 takes the first columns × (rows − 2) apps and page 1 takes the rest, so
 * both adapters read the same list at different offsets. Cells are display-only: none is enabled,
 * and data-set observers are ignored. getItem and getItemId carry no data, so getView reads the
 * shared list directly.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.launcher.i18n.compat.AppRecordQuery;
import com.baidu.launcher.i18n.compat.AppUserHandle;
import com.duapps.dulauncher.AppEntry;
import com.duapps.dulauncher.LauncherApp;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

/**
 * Adapter class for GridView in effect list page
 */
final class AppGridAdapter implements ListAdapter {
    /**
     * The owner's rows, columns, apps list and inflater are read on every call, and this adapter
     * never changes them.
     */
    private EffectPageCache pageOwner;
    private int pageIndex;

    /**
     * Used only to check that an app's launch intent resolves before its icon is fetched.
     */
    private AppRecordQuery iconCache;

    public AppGridAdapter(EffectPageCache pagedView, int pageIndex) {
        this.pageOwner = pagedView;
        this.pageIndex = pageIndex;

        this.iconCache = AppRecordQuery.getInstance(LauncherApplication.getAppContext());
    }

    /**
     * Returns the number of app cells on this page.
     */
    @Override
    public final int getCount() {
        // With the default 4 × 4 grid, page 0 has 4 × 2 = 8 cells. Page 1 gets whatever remains of
        // the list, for example 16 when 24 apps are loaded.
        if (pageIndex == 0) {
            return pageOwner.columns * (pageOwner.rows - 2);
        } else {
            return pageOwner.apps.size() - pageOwner.columns * (pageOwner.rows - 2);
        }
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        return 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppItemHolder holder;
        if (convertView == null) {
            holder = new AppItemHolder();
            // Inflated without a parent; the holder keeps the icon and label views so recycled
            // cells skip the lookups.
            convertView = pageOwner.inflater.inflate(R.layout.transition_effect_app_widget, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.label = (TextView) convertView.findViewById(R.id.label);

            convertView.setTag(holder);
        } else {
            holder = (AppItemHolder) convertView.getTag();
        }

        if (pageOwner.apps != null && pageOwner.apps.size() > 0) {
            AppEntry app;
            if (this.pageIndex == 0) {
                app = pageOwner.apps.get(position);
            } else {
                // Page 1 starts after page 0's cells, so with the defaults position 0 here reads
                // apps index 8.
                app = pageOwner.apps.get(pageOwner.columns * (pageOwner.rows - 2) + position);
            }

            Intent rawIntent = app.intent;
            // The resolve check uses a fresh intent holding only the action, the launcher category
            // and the target component, while the icon lookup below still uses the stored intent.
            Intent intent = new Intent(rawIntent.getAction(), null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(app.getTargetComponent());

            if (iconCache.resolveActivity(intent, AppUserHandle.myUserHandle()) != null) {
                Bitmap icon = LauncherApp.getInstance().getIconCache().getIcon(rawIntent, AppUserHandle.myUserHandle());
                holder.icon.setImageBitmap(icon);
            }
            holder.label.setText(app.title);
        } else {
            convertView = null;
        }

        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        // WE CANNOT CLICK ANY CELL IN THIS PREVIEW ACTIVITY.
        return false;
    }
}

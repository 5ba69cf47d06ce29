/*
 * Inflates each preview page on first request and keeps it by index, so later calls return the
 * same View. The package fields rows, columns, apps and inflater are read directly by
 * AppGridAdapter, which splits the app list between page 0 and page 1.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.duapps.dulauncher.AppEntry;
import com.duapps.dulauncher.DefaultLayoutHelper;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds and caches the preview pages shown in the transition preview.
 */
public final class EffectPageCache {
    int rows = 4;
    int columns = 4;

    LayoutInflater inflater;
    ArrayList<AppEntry> apps;
    private HashMap<Integer, View> pageViews;

    public EffectPageCache() {
        pageViews = new HashMap<Integer, View>(2);
        inflater = LayoutInflater.from(LauncherApplication.getAppContext());
        // Field initialisers run first, so this requests 4 × 4 × 2 − 4 × 2 = 24 apps.
        apps = DefaultLayoutHelper.loadLauncherApps(rows * columns * 2 - columns * 2);
    }

    public final View getPage(int index) {
        View page = pageViews.get(index);
        if (page == null) {
            page = inflater.inflate(R.layout.transition_effect_page, null);
            if (index == 0) {
                // Only page 0 shows the widget container, matching the two rows that
                // AppGridAdapter leaves out of page 0's cell count.
                page.findViewById(R.id.widget_container).setVisibility(View.VISIBLE);
            }

            GridView container = (GridView) page.findViewById(R.id.apps_grid);
            container.setNumColumns(columns);
            container.setAdapter(new AppGridAdapter(this, index));

            pageViews.put(index, page);

            page.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        return page;
    }
}

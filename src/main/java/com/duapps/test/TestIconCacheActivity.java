/*
 * Shows the icon cache's entries in a grid under a header giving their count. onCreate copies the
 * cache map's values into the public icons list, sets the header text, then passes this activity
 * to the grid's adapter and click listener.
 */
package com.duapps.test;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.Iterator;

import com.duapps.dulauncher.IconCache;
import unnamed.IconGridAdapter;
import unnamed.IconItemClickListener;

/**
 *
 * 查看IconCache中缓存的所有图标。<br>
 */
public class TestIconCacheActivity extends Activity {

    /**
     * Filled once in onCreate; it is a snapshot, so icons the cache gains later do not appear.
     */
    public ArrayList icons = new ArrayList<>();
    public Context appContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_iconcache);
        GridView mGridView = (GridView) findViewById(R.id.gridview);

        LauncherApplication application = (LauncherApplication)getApplication();
        IconCache iconCache = application.getIconCache();
        appContext = application.getApplicationContext();
        // Only values are copied, so the icons list holds no cache keys.
        Iterator iterator = iconCache.cacheEntries.values().iterator();
        while (iterator.hasNext()) {
            icons.add(iterator.next());
        }

        TextView textView = (TextView) findViewById(R.id.icon_count_view);
        textView.setBackgroundColor(Color.BLUE);
        // With 12 cached entries this reads "The size of Icons in IconCache is 12".
        textView.setText("The size of Icons in IconCache is " + icons.size());

        // The adapter is set only after icons and appContext are assigned.
        mGridView.setAdapter(new IconGridAdapter(this));
        mGridView.setOnItemClickListener(new IconItemClickListener(this));
    }
}

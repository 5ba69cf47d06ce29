package com.baidu.launcher.i18n.wallpaper.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.baidu.launcher.i18n.wallpaper.WallpaperFragment;
import com.baidu.launcher.i18n.wallpaper.WallpaperTab;
import com.duapps.dulauncher.R;

/**
 * The online wallpapers of one category; the extras "cid" and "title" name it.
 */
public class WallpaperCategoryListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_category_activity);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.category_content, WallpaperFragment.newInstance(WallpaperTab.CategoryList,
                            getIntent().getStringExtra("cid")))
                    .commit();
        }
    }
}

package com.baidu.launcher.i18n.wallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.baidu.launcher.i18n.indicator.SlidingTabLayout;
import com.baidu.launcher.i18n.wallpaper.WallpaperFragment;
import com.baidu.launcher.i18n.wallpaper.WallpaperTab;
import com.baidu.launcher.i18n.wallpaper.view.CategoryListView;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper and theme screen: tabs of online lists, a panel of wallpaper categories, and a
 * button to the downloaded and installed ones.
 */
public class WallpaperActivity extends FragmentActivity {
    final List<Fragment> fragments = new ArrayList<Fragment>();
    final List<String> titles = new ArrayList<String>();
    View openButton;
    /** How often the hint on the "mine" button has zoomed. */
    int tabIndex;
    private View categoryPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_main);

        fragments.add(WallpaperFragment.newInstance(WallpaperTab.Latest, null));
        titles.add(getString(R.string.wallpaper_tab_latest));
        fragments.add(WallpaperFragment.newInstance(WallpaperTab.Hot, null));
        titles.add(getString(R.string.wallpaper_tab_hot));
        fragments.add(WallpaperFragment.newInstance(WallpaperTab.Theme, null));
        titles.add(getString(R.string.wallpaper_tab_theme));

        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new WallpaperPagerAdapter3(this, getSupportFragmentManager()));
        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new WallpaperPageChangeListener(this));

        findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));
        openButton = findViewById(R.id.open_button);
        openButton.setVisibility(View.INVISIBLE);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WallpaperActivity.this, MyWallpaperActivity.class));
            }
        });

        categoryPanel = findViewById(R.id.category_panel);
        ((CategoryListView) findViewById(R.id.category_list))
                .setCategoryClickListener(new CategoryOpenListener(this));
        findViewById(R.id.category_close).setOnClickListener(new FinishClickListener2(this));
        findViewById(R.id.category_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryPanel.setVisibility(View.VISIBLE);
            }
        });

        ImageView stroke = (ImageView) findViewById(R.id.stroke);
        ScaleAnimation zoom = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        zoom.setDuration(400);
        zoom.setAnimationListener(new ZoomAnimationListener(this, stroke, zoom));
        stroke.startAnimation(zoom);
    }

    /** Closes the category panel. */
    final void hidePanel() {
        categoryPanel.setVisibility(View.GONE);
    }
}

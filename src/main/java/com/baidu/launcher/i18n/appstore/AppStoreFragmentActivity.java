/*
 * Hosts the app store's three tabbed pages in a ViewPager and draws the tab strip. onCreate logs
 * an open event, builds a tiled background one tab wide, gives each tab label a TabClickListener
 * with its index, and adds three fragments in the same order, so tab i matches page i. The
 * starting page comes from the "tabId" extra. In onKeyDown, currentTab decides which fragment is
 * asked whether its loading view is showing. A red dot is shown until the stored preference says
 * it was seen.
 */
package com.baidu.launcher.i18n.appstore;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.util.PreferenceUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.TouchUtils;

import java.util.ArrayList;

public class AppStoreFragmentActivity extends FragmentActivity {

    /**
     * Preference key that onCreate reads to decide whether the red dot is shown.
     */
    public static String RED_DOT_SHOWN_KEY = "app_store_fragment_have_show_red_dot";
    boolean redDotShown = false;
    Resources resources;

    // Record which tab is currently selected.
    int currentTab = 0;

    ImageView tabStripBackground;

    TextView tabOne;

    TextView tabTwo;

    TextView tabThree;

    View redDot;

    ViewPager viewPager;

    Context context;

    private ArrayList<Fragment> fragments;

    private ImageView backButton;
    ImageView menuButton;

    AppStoreFragment firstFragment;

    AppStoreFragment secondFragment;

    private AppStoreFragment2 thirdFragment;

    int tabWidth;

    /**
     * Sets redDotShown to true and returns true, whatever value shown holds.
     */
    static boolean markRedDotShown(AppStoreFragmentActivity activity, boolean shown) {
        activity.redDotShown = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        PvAlarmScheduler.getInstance().sendEvent("270001", new String[0]);

        setContentView(R.layout.activity_app_store_fragment);

        context = this;

        // Get the resources.
        resources = getResources();

        // Get the tag recording whether the red dot has been shown.
        redDotShown = PreferenceUtil.getBoolean2(RED_DOT_SHOWN_KEY);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each tab gets a third of the screen width, rounded down; a screen 1080 pixels wide gives
        // 360.
        tabWidth = (int) (dm.widthPixels / 3.0);

        // Set up paint for background.
        int bkgWidth = tabWidth;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Decode.
        Bitmap bitmapImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_drawer_category_line_tile);
        // The bitmap takes the tile's height and one tab's width, and the repeating shader fills
        // it with copies of the tile. For example, a 40-pixel-wide tile on a 360-pixel tab repeats
        // nine times.
        int bkgHeight = bitmapImage.getHeight();
        // Create Bitmap for tab-strip area.
        Bitmap returnedBitmap = Bitmap.createBitmap(bkgWidth, bkgHeight, TouchUtils.defaultBitmapConfig);
        Canvas canvas = new Canvas(returnedBitmap);
        // Draw.
        BitmapShader shader = new BitmapShader(bitmapImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        canvas.drawRect(0, 0, bkgWidth, bkgHeight, paint);

        tabStripBackground = (ImageView) findViewById(R.id.tab_strip_background);
        tabStripBackground.setImageBitmap(returnedBitmap);
        tabOne = (TextView) findViewById(R.id.tab_one);
        tabTwo = (TextView) findViewById(R.id.tab_two);
        tabThree = (TextView) findViewById(R.id.tab_three);
        redDot = findViewById(R.id.red_dot);

        // Get the buttons.
        backButton = (ImageView) findViewById(R.id.back_button);
        menuButton = (ImageView) findViewById(R.id.menu_button);

        tabOne.setOnClickListener(new TabClickListener(this, 0));
        tabTwo.setOnClickListener(new TabClickListener(this, 1));
        tabThree.setOnClickListener(new TabClickListener(this, 2));
        backButton.setOnClickListener(new AppStoreHelpClickListener(this));
        menuButton.setOnClickListener(new CategoriesClickListener(this));

        // The dot is made visible only while it is unseen; otherwise the visibility set in the
        // layout stands.
        if (!redDotShown) {
            redDot.setVisibility(View.VISIBLE);
        }

        // Get the selected tab.
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to tab 0 when the extra is missing.
            currentTab = intent.getIntExtra("tabId", 0);
        }

        viewPager = (ViewPager) findViewById(R.id.pager);

        // Fragments.
        fragments = new ArrayList<Fragment>();
        firstFragment = AppStoreFragment.newInstance(1);
        secondFragment = AppStoreFragment.newInstance(2);
        thirdFragment = AppStoreFragment2.newInstance(3);
        // This order must match the tab listener indices 0, 1 and 2, because the pager shows
        // fragments by their position in the list.
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);

        // Pager Adapter.
        TabPagerAdapter adapter = new TabPagerAdapter(this.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // Set current item.
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the first two tabs, back with the fragment's loading view showing cancels that
            // fragment's tasks and is consumed. Otherwise back goes to the default handling.
            if (currentTab == 0) {
                if (firstFragment != null && firstFragment.isEmptyViewShown()) {
                    firstFragment.cancelTasks();
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else if (currentTab == 1) {
                if (secondFragment != null && secondFragment.isEmptyViewShown()) {
                    secondFragment.cancelTasks();
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}

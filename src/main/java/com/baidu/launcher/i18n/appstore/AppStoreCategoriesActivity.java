/*
 * Shows a grid of nine app categories, each with a title and an icon, and lets the user open one
 * of them. onCreate turns the two parallel arrays into one map per category and hands the maps to
 * CategoryAdapter, which binds each map key to a view in the grid cell. Listeners built with this
 * activity handle taps on the grid and on the back button.
 */
package com.baidu.launcher.i18n.appstore;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.baidu.launcher.i18n.widget.BdLineGridView;
import com.duapps.dulauncher.AppCategory;
import com.duapps.dulauncher.BaseActivity;
import com.duapps.dulauncher.DefaultLayoutHelper;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppStoreCategoriesActivity extends BaseActivity {

    private ImageView backButton;
    private BdLineGridView gridView;
    List<Map<String, Object>> categories = null;

    /**
     * Parallel to categoryIcons, since entry i here and entry i there describe the same tile. Both
     * arrays must keep the same length and order, or the loop in onCreate pairs the wrong icon or
     * runs past the end.
     */
    int[] categoryIds = {
            AppCategory.Social.ordinal(),
            AppCategory.Photos.ordinal(),
            AppCategory.Lifestyle.ordinal(),
            AppCategory.Media.ordinal(),
            AppCategory.NewsBooks.ordinal(),
            AppCategory.Shopping.ordinal(),
            AppCategory.Entertainment.ordinal(),
            AppCategory.Games.ordinal(),
            AppCategory.Tools.ordinal()
        };
    
    private int[] categoryIcons = new int[] {
            R.drawable.ic_drawer_category_social,
            R.drawable.ic_drawer_category_photos,
            R.drawable.ic_drawer_category_lifestyle,
            R.drawable.ic_drawer_category_media,
            R.drawable.ic_drawer_category_news,
            R.drawable.ic_drawer_category_shopping,
            R.drawable.ic_drawer_category_entertainment,
            R.drawable.ic_drawer_category_games,
            R.drawable.ic_drawer_category_tools
    };

    // Opens the detail page of the given category.
    static void openCategory(AppStoreCategoriesActivity activity, int category) {
        // The detail screen reads this value from the "category" extra and falls back to -1 when
        // the extra is absent.
        Intent intent = new Intent(activity, AppStoreCategoryDetailActivity.class);
        intent.putExtra("category", category);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_store_categories);
        backButton = (ImageView) findViewById(R.id.back_view);
        gridView = (BdLineGridView) findViewById(R.id.gridview);
        
        categories = new ArrayList<Map<String, Object>>(categoryIds.length);
        
        for (int i = 0; i < categoryIds.length; i ++) {
            Map<String, Object> app = new HashMap<String, Object>();
            // These keys must match the from-array passed to CategoryAdapter below, where position
            // 0 binds to R.id.app_text and position 1 binds to R.id.app_icon.
            app.put("categoryName", DefaultLayoutHelper.getGroupTitle(categoryIds[i]));
            app.put("categoryIcon", categoryIcons[i]);
            categories.add(app);
        }
        
        CategoryAdapter adapter = new CategoryAdapter(this, this, categories,
                R.layout.app_store_category_grid_linear_layout,
                new String[] {"categoryName", "categoryIcon"},
                new int[] {R.id.app_text, R.id.app_icon});
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new CategoryItemClickListener(this));
        backButton.setOnClickListener(new CloseCategoriesClickListener(this));
    }
}

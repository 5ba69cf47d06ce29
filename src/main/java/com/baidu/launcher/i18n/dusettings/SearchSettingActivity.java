/*
 * Lets the user pick the search engine from a list: a default row followed by one row per
 * configured engine, each with an icon and a name. A tap saves the choice at once through
 * SearchEngineSettings and tells the adapter which row to mark.
 */
package com.baidu.launcher.i18n.dusettings;

import com.duapps.dulauncher.R;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.util.ColorUtil;
import com.duapps.dulauncher.BaseActivity;

import java.util.ArrayList;

public class SearchSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView backButton;

    private ListView engineList;

    private SearchSettingAdapter engineAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.du_activity_search_setting);
        this.backButton = ((ImageView) findViewById(R.id.du_btn_back));
        this.backButton.setOnClickListener(this);
        this.engineList = ((ListView) findViewById(R.id.lv_search_engine));
        String[] engineNames = SearchEngineSettings.getSearchEngineNames();
        int[] engineIcons = SearchEngineSettings.getSearchEngineIcons(getApplicationContext());
        // Names and icons come from two separate resource arrays and are paired by index, so a
        // length mismatch stops the screen with an exception.
        if ((engineNames == null) || (engineIcons == null) || (engineNames.length != engineIcons.length))
            throw new IllegalArgumentException("Search engine configoration is error");
        ArrayList items = new ArrayList<>(1 + engineNames.length);
        int selectedIndex = SearchEngineSettings.getSearchEngineIndex();
        // Row 0 is the default engine with index -1, and row j+1 holds engine j, so each list
        // position is one more than its stored index. The row matching the saved index starts
        // checked.
        items.add(new SearchSettingItem(-1, R.drawable.search_engine_default_icon, ColorUtil.getString(R.string.default_engine), selectedIndex == -1));
        for (int j = 0; j < engineNames.length; j++)
            items.add(new SearchSettingItem(j, engineIcons[j], engineNames[j], selectedIndex == j));
        this.engineAdapter = new SearchSettingAdapter(this, getApplicationContext(), items);
        this.engineList.setAdapter(this.engineAdapter);
        this.engineList.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the default engine, stored as index -1
        SearchEngineSettings.setSearchEngineIndex(position - 1);
        // For example, tapping position 3 stores 2, which getSearchEngineUrl maps to key 2 of its
        // URL table.
        this.engineAdapter.setSelectedPosition(position);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.du_btn_back:
                finish();
                return;
        }
    }
}

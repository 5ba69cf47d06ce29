/*
 * A picker that lists three built-in launcher widgets instead of activities, sorted with
 * PickItemComparator, and reuses the dialog setup of DXActivityPicker. It sets a cancelled result
 * right after creation, so leaving without a choice reports RESULT_CANCELED. A click replaces that
 * result with RESULT_OK and the built intent.
 */
package com.duapps.dulauncher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.PickItem;
import unnamed.PickItemComparator;

public class DXWidgetPickActivity extends DXActivityPicker {
    private PackageManager packageManager;

    @Override
    public void onCreate(Bundle icicle) {
        // packageManager is assigned before super.onCreate, because that call runs
        // buildPickerItems during dialog setup.
        packageManager = getPackageManager();
        super.onCreate(icicle);

        setPickResult(RESULT_CANCELED, null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent data = buildResultIntent(which);

        // An intent without extras is swapped for a fresh empty one, so the result carries either
        // an intent with extras or an empty intent.
        if (data.getExtras() != null) {
            setPickResult(RESULT_OK, data);
        } else {
            setPickResult(RESULT_OK, null);
        }
        finish();
    }

    @Override
    protected List buildPickerItems() {
        ArrayList list = new ArrayList();
        addWidgetItems(list);
        Collections.sort(list, new PickItemComparator(this));
        return list;
    }

    /**
     * Add the Launcher widgets.
     * 
     * @param widgetList
     *            The list to add widget to.
     */
    void addWidgetItems(List widgetList) {
        // Each item is marked as a custom widget and tagged with widgetType 1, 3 or 4. The order
        // they are added in has no effect, because buildPickerItems sorts the list afterwards.
        String title = getResources().getString(R.string.clock_name_widget_label);
        PickItem item = new PickItem(this, title,
                getResources().getDrawable(R.drawable.clock_widget_logo));
        item.isCustomWidget = true;
        item.widgetType = 1;
        widgetList.add(item);

        title = getResources().getString(R.string.taskkiller_title_label);
        item = new PickItem(this, title, getResources().getDrawable(
                R.drawable.taskkiller_widget_logo));
        item.isCustomWidget = true;
        item.widgetType = 3;
        widgetList.add(item);

        title = getResources()
                .getString(R.string.baidu_search_list_name);
        item = new PickItem(this, title, getResources().getDrawable(
                R.drawable.baidu_search_icon));
        item.isCustomWidget = true;
        item.widgetType = 4;
        widgetList.add(item);
    }

    /**
     * 设置返回结果
     * 
     * @param resultCode
     *            result code
     * @param data
     *            intent data which can be null.
     */
    void setPickResult(int resultCode, Intent data) {
        // Substitutes a new empty Intent for null, so setResult is never given null data.
        if (data == null) {
            data = new Intent();
        }
        setResult(resultCode, data);
    }
}

/*
 * SimpleAdapter for the categories screen; the resource argument is ignored and every row uses
 * app_store_category_item.
 */
package com.baidu.launcher.i18n.appstore;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.duapps.dulauncher.R;

import java.util.List;
import java.util.Map;

final class CategoryAdapter extends SimpleAdapter {

    CategoryAdapter(AppStoreCategoriesActivity activity, Context context, List<? extends Map<String, ?>> data,
            int resource, String[] from, int[] to) {
        super(context, data, R.layout.app_store_category_item, from, to);
    }
}

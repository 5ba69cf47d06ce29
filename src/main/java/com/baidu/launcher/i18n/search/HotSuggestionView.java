/*
 * Lists hot search words in a ListView, shortest first. update sorts the given list, then either
 * creates an ArrayAdapter over it on the first call or refills the existing adapter on later
 * calls.
 */
package com.baidu.launcher.i18n.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 热门搜索词
 */
public class HotSuggestionView extends ListView {

    /**
     * Orders strings by length: a null left side sorts first and a null right side sorts last.
     * Equal lengths return 0, and Collections.sort is stable, so those strings keep their input
     * order.
     */
    static class StringSortCompare implements Comparator<String>{
        @Override
        public int compare(String lhs, String rhs) {
            if(lhs == null){
                return -1;
            }else if(rhs == null){
                return 1;
            }else{
                return lhs.length() - rhs.length();
            }
        }
        
    }
    public HotSuggestionView(Context context) {
        this(context, null);
    }

    public HotSuggestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotSuggestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sorts items in place, so the caller's list is reordered; null becomes an empty list, which
     * leaves the view empty.
     */
    public void update(ArrayList<String> items) {
        if (items == null) {
            items = new ArrayList<String>(0);
        }
        
        // e.g. ["abc", "a", "ab"] becomes ["a", "ab", "abc"].
        Collections.sort(items, new StringSortCompare());

        if (getAdapter() == null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getContext(),
                    R.layout.layout_hot_suggestion_item, R.id.title, items);

            setAdapter(adapter);
        } else {
            // Later calls assume the adapter set above is a string ArrayAdapter; any other adapter
            // would fail this cast.
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) getAdapter();
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }
}

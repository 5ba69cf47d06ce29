/*
 * Checks how the search browser turns its "keyWord" extra into the page its WebView loads. Plain
 * text becomes a query on the engine stored under "search_engine_key"; text that is already an
 * address is loaded unchanged.
 */
package com.baidu.launcher.i18n.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchBrowserActivityTest {

    /** A typed query opens with the chosen engine; an address opens as it is. */
    @Test
    public void queryOpensWithTheChosenEngine() {
        // Engine index 1 selects the engine whose query URL is asserted below; the space is
        // encoded as "+", so "red shoes" becomes p=red+shoes.
        PreferenceUtil.putInt("search_engine_key", 1);
        Intent intent = new Intent().putExtra("keyWord", "red shoes");
        SearchBrowserActivity activity = Robolectric.buildActivity(SearchBrowserActivity.class, intent)
                .setup().get();
        assertEquals("https://search.yahoo.com/search?ei=UTF-8&p=red+shoes",
                shadowOf(activity.getWebView()).getLastLoadedUrl());

        // Delivered to the same running activity, so this load must replace the first one.
        activity.onNewIntent(new Intent().putExtra("keyWord", "http://news.example/"));
        assertEquals("http://news.example/", shadowOf(activity.getWebView()).getLastLoadedUrl());
    }
}

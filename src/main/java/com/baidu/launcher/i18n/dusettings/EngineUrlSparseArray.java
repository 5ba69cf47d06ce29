/*
 * Maps stored engine indexes 0 to 5 to search URL prefixes that end where the query text is
 * appended; SearchEngineSettings falls back to key 0.
 */
package com.baidu.launcher.i18n.dusettings;

import android.util.SparseArray;

final class EngineUrlSparseArray extends SparseArray<String> {
    EngineUrlSparseArray() {
        put(0, "http://www.google.com/m/search?q=");
        put(1, "https://search.yahoo.com/search?ei=UTF-8&p=");
        put(2, "http://m.youtube.com/results?search_query=");
        put(3, "http://www.ask.com/web?q=");
        put(4, "http://m.bing.com/search?q=");
        put(5, "http://m.baidu.com/s?from=CHANNEL_ID&word=");
    }
}

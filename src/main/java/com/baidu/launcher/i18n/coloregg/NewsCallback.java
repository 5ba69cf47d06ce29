/*
 * Receives the fetched news item, or null on failure or an empty result.
 */
package com.baidu.launcher.i18n.coloregg;

public interface NewsCallback {

	void onNewsLoaded(BBNewsInfo newsInfo);
}

package com.baidu.launcher.i18n.folder.recommendapp;

/**
 * An interface for initiating a refresh of the contents of an BdRecommendAppPullToLoadView. A class must implement this interface in order to receive
 * refresh notifications. To set the class that implements this interface, call {@link BdRecommendAppPullToLoadView#setOnRefreshListener(PullRefreshListener)}.
 */
public interface PullRefreshListener {

    /**
     * Method invoked when a refresh is requested for the BdRecommendAppPullToLoadView.
     * 
     * @param view
     *            the BdRecommendAppPullToLoadView that initiated the refresh request.
     */
    public void onRefresh(final BdRecommendAppPullToLoadView view);
}

package com.baidu.launcher.i18n.folder.recommendapp;

/**
 * The child view contained by an BdRecommendAppPullToLoadView must implement this interface to tell whether a drag of the user may start pulling
 * the content.
 */
public interface Pullable {

    /**
     * @return {@code true} if the user may start pulling the content
     */
    public boolean isAtTop();
}

/*
 * Callbacks for a refer view's owner; the close button calls onHideReferView.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

public interface ReferViewListener {

    public void onShowReferView(final RecommendAppItem item, final String source);

    public void onHideReferView();
}

/*
 * A WebView that lets a single registered ScrollInterface see every scroll change, called after
 * the default WebView handling.
 */
package com.baidu.launcher.i18n.search;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 通过接口暴露webview的onScrollChanged函数
 */
public class SearchWebView extends WebView {

    public ScrollInterface mScrollInterface;

    public SearchWebView(Context context) {
        super(context);
    }

    public SearchWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldl, int oldt) {
        super.onScrollChanged(x, y, oldl, oldt);
        // The listener is called without a null check, so setOnCustomScroolChangeListener must be
        // called before the view can scroll.
        mScrollInterface.onSChanged(x, y, oldl, oldt);
    }

    /**
     * 设置滚动接口
     */
    public void setOnCustomScroolChangeListener(ScrollInterface scrollinterface) {
        this.mScrollInterface = scrollinterface;
    }

    /**
     * The callback gets the new horizontal and vertical offsets first, then the previous ones.
     */
    public interface ScrollInterface {
        public void onSChanged(int l, int t, int oldl, int oldt);
    }
}

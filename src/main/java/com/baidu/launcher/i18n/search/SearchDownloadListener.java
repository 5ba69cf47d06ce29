/*
 * Handles WebView download requests by passing the URL to BrowserHelper.openUrlInBrowser, then
 * moving the activity's WebView back one page; the context must be a SearchBrowserActivity,
 * because it is cast to one.
 */
package com.baidu.launcher.i18n.search;

import android.content.Context;
import android.webkit.DownloadListener;

public class SearchDownloadListener implements DownloadListener {

    private Context mContext;

    public SearchDownloadListener(Context context) {
        mContext = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        BrowserHelper.openUrlInBrowser(mContext, url);
        ((SearchBrowserActivity)mContext).getWebView().goBack();
    }

}

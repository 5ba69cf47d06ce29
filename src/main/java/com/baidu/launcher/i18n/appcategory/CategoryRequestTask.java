/*
 * Runnable that forwards the package list, handler and count to requestAppCategories on the
 * request package's AppCategoryRequest, a different class from this package's Volley request;
 * AppCategoryManager runs it on a new thread.
 */
package com.baidu.launcher.i18n.appcategory;

import android.os.Handler;

import java.util.List;

final class CategoryRequestTask implements Runnable {
    private Handler handler;
    private List packages;
    private int count;

    CategoryRequestTask(AppCategoryManager manager, List packages, Handler handler, int reqType) {
        this.packages = packages;
        this.handler = handler;
        this.count = reqType;
    }

    @Override
    public final void run() {
        com.baidu.launcher.i18n.request.AppCategoryRequest.requestAppCategories(packages, handler, count);
    }
}

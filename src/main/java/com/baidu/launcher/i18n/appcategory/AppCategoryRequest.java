package com.baidu.launcher.i18n.appcategory;

import com.a.b.r;
import com.a.b.s;
import com.baidu.launcher.i18n.api.CommonParams;
import com.baidu.launcher.i18n.request.AppCategoryParams;

import java.util.List;

/**
 * The method passed up is always 1. n() builds the body from packageNames through
 * AppCategoryParams.
 */
final class AppCategoryRequest extends com.a.b.a.n {
    private List packageNames;

    AppCategoryRequest(AppCategoryManager manager, int verb, String url, s listener, r errorListener, List packageNames) {
        super(1, url, listener, errorListener);

        this.packageNames = packageNames;
    }

    @Override
    public final byte[] n() {
        AppCategoryParams params = new AppCategoryParams();
        params.packageNames = packageNames;
        return CommonParams.getPostBody(params);
    }
}

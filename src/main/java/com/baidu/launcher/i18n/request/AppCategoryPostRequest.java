package com.baidu.launcher.i18n.request;

import com.a.b.a.n;
import com.a.b.r;
import com.a.b.s;
import com.baidu.launcher.i18n.api.CommonParams;

import java.util.List;

/**
 * get app category post request
 *
 */

final class AppCategoryPostRequest extends n {

    private List packageNames;

    AppCategoryPostRequest(AppCategoryRequest request, int method, String url, 
            s listener,
            r errorListener, List packageNames) {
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

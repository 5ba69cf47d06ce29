package com.baidu.launcher.update;

import com.a.b.a.n;
import com.a.b.r;
import com.a.b.s;
import com.baidu.launcher.i18n.api.CommonParams;
import com.baidu.launcher.i18n.request.AutoUpdateParams;

final class UpdateRequest extends n {
    UpdateRequest(AutoUpdateHandler updateHandler, int method, String url, 
            s responseListener
            , r errorListener) {
        super(1, url, responseListener, errorListener);
    }
    
    /** Get post body content. */
    @Override
    public final byte[] n() {
        CommonParams commonParams = new AutoUpdateParams();
        return CommonParams.getPostBody(commonParams);
    }
}

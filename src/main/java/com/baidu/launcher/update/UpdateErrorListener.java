package com.baidu.launcher.update;

import com.a.b.r;
import com.a.b.x;

final class UpdateErrorListener implements r {
    UpdateErrorListener(AutoUpdateHandler updateHandler) {}

    @Override
    public final void onErrorResponse(x error) {
        String str = "error = " + error;
    }
}

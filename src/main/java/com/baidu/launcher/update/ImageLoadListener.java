package com.baidu.launcher.update;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;

final class ImageLoadListener implements ImageLoadingListener {
    private AutoUpdateHandler handler;
    
    ImageLoadListener(AutoUpdateHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public final void b() {

    }

    @Override
    public final void a(View view, Bitmap bitmap) {
        handler.post(handler.showPopupTask);
    }

    @Override
    public final void a(View view) {
        handler.post(handler.showPopupTask);
    }

    @Override
    public final void a() {
        
    }
}

package com.baidu.dulauncher.innerwidget;

final class WallpaperErrorListener implements com.a.b.r {
    private WallpaperChangeWidget widget;

    WallpaperErrorListener(WallpaperChangeWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onErrorResponse(com.a.b.x error) {
      String message = "error = " + error;
        widget.handler.sendEmptyMessage(113);
    }
}

package com.baidu.launcher.i18n.coloregg;

final class ResultErrorListener implements com.a.b.r {

    private ColorEggResultView view;

    ResultErrorListener(ColorEggResultView view) {
        this.view = view;
    }

    @Override
    public final void onErrorResponse(com.a.b.x error) {
        // The failure toast is posted only before the view is inflated. Loading is cleared either
        // way.
        if (view.handler != null && !view.inflated) {
            view.handler.obtainMessage(2).sendToTarget();
        }
        view.setLoading(false);
    }

}

/*
 * One animation step for DXCommonProgressbar: moves its gradient 10 pixels and requests a redraw,
 * whose onDraw posts the next step.
 */
package com.daldato.common.dufamily.core.view;

final class ProgressTicker implements Runnable {
    private DXCommonProgressbar progressBar;
    ProgressTicker(DXCommonProgressbar progressBar) {
        this.progressBar=progressBar;
    }

    @Override
    public final void run() {
        progressBar.offset += 10;
        progressBar.invalidate();
    }
}

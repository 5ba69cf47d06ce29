/*
 * Runnable that reruns ThemeChecker.requestThemeCheck when posted after a failed theme check.
 */
package com.baidu.launcher.i18n.wallpaper;

final class RetryThemeCheckTask implements Runnable {
    RetryThemeCheckTask(ThemeCheckErrorListener themeCheckErrorListener) {
    }

    @Override
    public final void run() {
        ThemeChecker.requestThemeCheck();
    }
}

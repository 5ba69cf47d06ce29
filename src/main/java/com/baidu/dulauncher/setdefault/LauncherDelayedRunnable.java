/*
 * Calls the launcher's onSuggestionHandled when run; the carousel listeners post it 200 ms after a
 * click, and it keeps only the launcher.
 */
package com.baidu.dulauncher.setdefault;

import com.duapps.dulauncher.Launcher;

/**
 * 轮播按钮点击后延迟回调launcher的Runnable.
 *
 */
final class LauncherDelayedRunnable implements Runnable {

  /**
   * Launcher对象.
   */
  private Launcher launcher;

  LauncherDelayedRunnable(final CarouselRecomendAdapter pAdapter, final Launcher pLauncher) {
    launcher = pLauncher;
  }

  public final void run() {
    launcher.onSuggestionHandled();
  }

}

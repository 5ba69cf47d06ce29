/*
 * A common control surface for animated workspace widgets: callers drive them through start, stop
 * and reset, and can ask isRunning before acting.
 */
package com.baidu.dulauncher.innerwidget;

/**
 * A workspace widget with a state that runs: it can be started, stopped and reset, and takes a
 * step (a progress, or the theme's text colour mode) from the launcher.
 */
public interface ProgressController {
    int getProgress();

    void setProgress(int step);

    void startAnimation();

    void stopAnimation();

    void reset();

    boolean isRunning();
}

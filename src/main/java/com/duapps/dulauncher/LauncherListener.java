/*
 * Defines optional hooks so a home-screen view can follow the activity; every hook defaults to
 * doing nothing.
 */
package com.duapps.dulauncher;

/**
 * A view on the home screen (an inner widget) that follows the home activity's pause and resume
 * and lets go of what it holds when the activity ends.
 */
public interface LauncherListener {
    default void onResume() {
    }

    default void onPause() {
    }

    default void release() {
    }
}

/*
 * Static forwarders to LayoutTransition that add no checks: type reaches the platform unchanged,
 * and a null transition fails on the call.
 */
package com.baidu.launcher.i18n.util;

import android.animation.LayoutTransition;

/**
 * Turns the kinds of layout-change animation (0 to 3: change appearing, change disappearing,
 * appearing, disappearing) off and on.
 */
public final class LayoutTransitionHelper {

    private LayoutTransitionHelper() {
    }

    public static void disableTransitionType(LayoutTransition transition, int type) {
        transition.disableTransitionType(type);
    }

    public static void enableTransitionType(LayoutTransition transition, int type) {
        transition.enableTransitionType(type);
    }
}

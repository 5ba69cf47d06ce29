/*
 * Defers the four-list bindItems overload: run() passes the lists in constructor order, held by
 * reference, so edits made to them before run() are what gets bound.
 */
package com.duapps.dulauncher;

import java.util.ArrayList;

final class ListsRunnable implements Runnable {
    private Launcher launcher;
    private ArrayList first;
    private ArrayList second;
    private ArrayList third;
    private ArrayList fourth;

    ListsRunnable(Launcher launcher, ArrayList first, ArrayList second, ArrayList third, ArrayList fourth) {
        this.launcher = launcher;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        launcher.bindItems(first, second, third, fourth);
    }
}

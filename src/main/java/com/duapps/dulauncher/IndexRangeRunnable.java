package com.duapps.dulauncher;

import java.util.ArrayList;

/**
 * Defers bindItems over the index range; the indices pass through as given, with no bounds check here.
 */
final class IndexRangeRunnable implements Runnable {
    private Launcher launcher;
    private ArrayList list;
    private int startIndex;
    private int endIndex;
    private boolean flag;

    IndexRangeRunnable(Launcher launcher, ArrayList list, int startIndex, int endIndex, boolean flag) {
        this.launcher = launcher;
        this.list = list;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.flag = flag;
    }

    @Override
    public final void run() {
        launcher.bindItems(list, startIndex, endIndex);
    }
}

/*
 * Posted after a drop, it recounts the hidden-apps grid so the items close up.
 */
package com.duapps.dulauncher;

/** Some time after a drop from the hidden-apps panel, its grid closes the gaps left behind. */
final class PostDropRunnable implements Runnable {
    private final HiddenApps apps;

    PostDropRunnable(HiddenApps apps) {
        this.apps = apps;
    }

    @Override
    public void run() {
        // The grid is rebuilt from the panel's current count, taken when the runnable runs.
        HiddenApps.updateItemCount(apps, apps.getItemCount());
    }
}

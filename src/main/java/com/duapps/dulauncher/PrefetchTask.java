/*
 * Fills a new LoadResult on a background thread, then on the main thread stores it in
 * Launcher.loadResult; the store comes first, so the static field already holds the new result
 * when applyLoadResult runs.
 */
package com.duapps.dulauncher;

import android.os.AsyncTask;

final class PrefetchTask extends AsyncTask {
    private Launcher launcher;

    PrefetchTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected final Object doInBackground(Object... objects) {
        LoadResult result = new LoadResult();
        Launcher.access$5300(launcher, result);
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Launcher.loadResult = (LoadResult) result;
        launcher.applyLoadResult();
    }
}

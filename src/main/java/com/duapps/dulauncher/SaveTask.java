/*
 * Runs access$6900 on the stored LoadResult off the main thread; it returns null and nothing runs
 * on completion.
 */
package com.duapps.dulauncher;

import android.os.AsyncTask;

final class SaveTask extends AsyncTask {
    private Launcher launcher;
    private LoadResult result;

    SaveTask(Launcher launcher, LoadResult result) {
        this.launcher = launcher;
        this.result = result;
    }

    @Override
    public final Object doInBackground(Object... objects) {
        Launcher.access$6900(launcher, result);
        return null;
    }
}

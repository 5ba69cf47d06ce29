/*
 * Lazily created singleton that starts category work in three ways: a new thread for handler-based
 * requests, a background recreation of category.db, and a one-time network fetch on first launch.
 * The database job and the fetch are queued through LauncherModel.runInBackground.
 * CategoryDbCopyTask sets its preference only after copyCategoryDb returns without throwing.
 */
package com.baidu.launcher.i18n.appcategory;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.v;

import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class AppCategoryManager {
    private static AppCategoryManager instance;

    private AppCategoryManager() {
    }

    /**
     * synchronized so concurrent first calls end up sharing one instance.
     */
    public static synchronized AppCategoryManager getInstance() {
        if (instance == null) {
            instance = new AppCategoryManager();
        }
        return instance;
    }

    /**
     * Each call starts its own thread, and the task is always given 4 as its count.
     */
    public final void requestCategories(List<String> packages, Handler handler, int reqType) {

        new Thread(new CategoryRequestTask(this, packages, handler, 4)).start();

    }

    /**
     * synchronized so two calls through this singleton don't work on the file at the same time. An
     * existing file is deleted and recreated empty, then the raw category resource stream and the
     * file are passed to v.a. An IOException is printed and rethrown as a plain Exception.
     */
    public final synchronized void copyCategoryDb(Context context) throws Exception {
        
    		try {
    			File db = context.getDatabasePath("category.db");
                if (db != null) {
                    if (db.exists())
                        db.delete();

                    db.createNewFile();
                    InputStream is = context.getResources().openRawResource(R.raw.category);
                    v.a(is, db);
                    if (is != null)
                        is.close();

                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new Exception("copy category.db failed!");
            }

        
    }

    public final void fetchCategoriesOnFirstLaunch(Context context) {
        // The flag defaults to true and is cleared before the task is queued, so the fetch is
        // attempted only once even if it later fails.
        if (PreferenceUtil.getBooleanWithDefault("launcher.app_category_launcher_first", true)) {
            PreferenceUtil.putBoolean("launcher.app_category_launcher_first", false);
            LauncherModel.runInBackground(new CategoryFetchTask(this, context));
        }
    }

    public final void copyDbInBackground(Context context) {
        LauncherModel.runInBackground(new CategoryDbCopyTask(this, context));
    }
}

/*
 * Background job that calls copyCategoryDb on the manager singleton and records success in a
 * preference; a failure is printed and leaves that preference unchanged.
 */
package com.baidu.launcher.i18n.appcategory;

import android.content.Context;

import com.baidu.util.PreferenceUtil;

final class CategoryDbCopyTask implements Runnable {
    private Context context;

    CategoryDbCopyTask(AppCategoryManager manager, Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            AppCategoryManager.getInstance().copyCategoryDb(context);
            PreferenceUtil.putBoolean("launcher.app_copy_category_category_table", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

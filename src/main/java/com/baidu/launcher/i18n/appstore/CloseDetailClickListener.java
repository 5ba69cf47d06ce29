/*
 * Closes the category detail activity when its close view is clicked.
 */
package com.baidu.launcher.i18n.appstore;

import android.view.View;

final class CloseDetailClickListener implements View.OnClickListener {
    private AppStoreCategoryDetailActivity activity;

    CloseDetailClickListener(AppStoreCategoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

/*
 * Turns a tapped AppItem into a RecommendAppItem and hands it to the adapter's click target.
 * onClick copies the item's fields one by one, then dispatches by the target's runtime type.
 */
package com.baidu.launcher.i18n.appstore;

import android.view.View;

import com.catalog.data.model.AppItem;
import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppItem;

final class AppItemClickListener implements View.OnClickListener {
    private AppStoreAdapter adapter;
    private AppItem appItem;

    AppItemClickListener(AppStoreAdapter adapter, AppItem appItem) {
        this.adapter = adapter;
        this.appItem = appItem;
    }

    @Override
    public void onClick(View view) {
        RecommendAppItem app;
        // A null item is still dispatched, as a null app.
        if (appItem == null) {
            app = null;
        } else {
            app = new RecommendAppItem();
            app.setId(String.valueOf(appItem.getId()));
            app.setDownloadUrl(appItem.getDownloadUrl());
            app.setDescription(appItem.getDescription());
            app.setVersionName(appItem.getVersionName());
            app.setSource(appItem.getOfferSource());
            app.setTrackingId(appItem.getTrackingId());
            app.setPackageName(appItem.getPackageName());
            app.setImageUrl(appItem.getIconUrl());
            app.setCategory(appItem.getCategory());
            app.setDeveloper(appItem.getDeveloper());
            app.setPriority(appItem.getPriority());
            app.setUpdateTime(appItem.getUpdateTime());
            // The install count, turned into a string, is passed through ignoreSummary.
            app.ignoreSummary(String.valueOf(appItem.getInstallCount()));
        }
        // Only two target types are handled; a null target or any other type makes the click do
        // nothing.
        if (this.adapter.clickTarget != null) {
            if (this.adapter.clickTarget instanceof AppStoreFragment) {
                ((AppStoreFragment) this.adapter.clickTarget).onAppClick(app);
            } else if (this.adapter.clickTarget instanceof AppStoreCategoryDetailActivity) {
                ((AppStoreCategoryDetailActivity) this.adapter.clickTarget).handleAppClick(app);
            }
        }
    }
}

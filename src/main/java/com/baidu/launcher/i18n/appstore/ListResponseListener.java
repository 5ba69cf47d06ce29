/*
 * Turns a response body into an app list for categoryId, removes duplicate and installed packages,
 * and reports the outcome. A non-empty result is saved to the app list cache under loadType and
 * posted with what = 16; a list that is null or empty, before or after filtering, is posted with
 * what = 18.
 */
package com.baidu.launcher.i18n.appstore;

import android.os.Handler;

import com.android.volley.Response;
import com.catalog.data.model.AppItem;
import com.duapps.dulauncher.AppSettings;

import java.util.List;

final class ListResponseListener
  implements Response.Listener<String>
{
  private int loadType;
  private int categoryId;
  private Handler handler;
  private AppListLoader appStore;

  ListResponseListener(AppListLoader loader, int type, int cateId, Handler resultHandler)
  {
    appStore = loader;
    loadType = type;
    categoryId = cateId;
    this.handler = resultHandler;
  }

  public final void onResponse(String response)
  {
    AppSettings.getInstance().getContext();
    List<AppItem> appList = android.support.v4.app.v.a(response, this.categoryId);
    boolean failed = (appList == null || appList.isEmpty());
    if (failed == false)
      appStore.removeDuplicatesAndInstalled(appList);
    // Checked again after filtering: a page whose apps are all installed ends up empty and is
    // reported as a failure, not cached.
    failed = (appList == null || appList.isEmpty()) ? true : failed;
    if (failed == false)
    {
      // Keyed by loadType, not by categoryId.
      AppSettings.getAppListCache().saveApps(this.loadType, appList);

      if (this.handler != null)
        this.handler.obtainMessage(16, appList).sendToTarget();
    }

    if (failed)
      if (this.handler != null)
        this.handler.obtainMessage(18, appList).sendToTarget();
  }
}

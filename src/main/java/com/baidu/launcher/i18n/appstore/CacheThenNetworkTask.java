/*
 * Serves one page from the app list cache when it is usable and otherwise falls back to
 * AppListLoader.loadAppList. After duplicates and installed apps are removed, the cached page is
 * delivered only if it is non-empty and either holds at least 20 items or v.d(context) returns
 * false. If it is not delivered, the task calls loadAppList when v.d returns true and posts null
 * otherwise; that fallback passes through loadAppList's 100 ms throttle for types 1 and 2.
 */
package com.baidu.launcher.i18n.appstore;

import android.os.Handler;

import com.catalog.data.model.AppItem;
import com.duapps.dulauncher.AppSettings;

import java.util.List;

final class CacheThenNetworkTask
  implements Runnable
{
  private int adOffset;
  private int mCateId;
  private int startnum;
  private int messageWhat;
  private Handler handler;
  private AppListLoader appStore;

  CacheThenNetworkTask(AppListLoader loader, int type, int cateId, int page, Handler resultHandler, int what)
  {
    appStore = loader;
    // The type argument is stored as adOffset and used both for the cache read and as the type for
    // loadAppList.
    adOffset = type;
    mCateId = cateId;
    startnum = page;
    handler = resultHandler;
    messageWhat = what;
  }

  public final void run()
  {
    boolean delivered = false;

    try
    {
      List<AppItem> appList = AppSettings.getAppListCache().loadApps(adOffset, mCateId, 20, startnum * 20);
      if (appList != null && appList.isEmpty() == false)
        appStore.removeDuplicatesAndInstalled(appList);
      if (appList != null && appList.isEmpty() == false && (appList.size() >= 20 || android.support.v4.app.v.d(appStore.context) == false))
      {
        delivered = true;
        if (handler != null)
        {
          handler.obtainMessage(messageWhat, appList).sendToTarget();
        } 
      }
    }
    catch (Exception e)
    {
      if (handler != null)
      {
        // An exception posts null once and returns, skipping the fallback; with no handler,
        // execution continues to the fallback.
        handler.obtainMessage(messageWhat, null).sendToTarget();
        return;
      }
    }

    // cache missing or too short: fall back to the network when it is available
    if (!delivered)
      if (android.support.v4.app.v.d(appStore.context))
        AppListLoader.getInstance().loadAppList(handler, adOffset, mCateId, startnum);
      else if (handler != null)
        handler.obtainMessage(messageWhat, null).sendToTarget();
  }
}

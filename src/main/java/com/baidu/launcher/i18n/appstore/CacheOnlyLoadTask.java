/*
 * Reads one page of up to 20 apps from the app list cache on a worker thread, removes duplicate
 * and installed packages, and posts the list to the handler. Exceptions from the read or the
 * filtering are swallowed and the message is still sent, carrying null if the read itself failed.
 */
package com.baidu.launcher.i18n.appstore;

import android.os.Handler;

import com.catalog.data.model.AppItem;
import com.duapps.dulauncher.AppSettings;

import java.util.List;

final class CacheOnlyLoadTask
  implements Runnable
{
  private int mAdOffset;
  private int mCategoryId;
  private int mStartnum;
  private int messageWhat;
  private Handler handler;
  private AppListLoader appStore;

  CacheOnlyLoadTask(AppListLoader loader, int adOffset, int cateId, int page, Handler resultHandler, int what)
  {
    appStore = loader;
    mAdOffset = adOffset;
    mCategoryId = cateId;
    mStartnum = page;
    handler = resultHandler;
    messageWhat = what;
  }

  public final void run()
  {
    List<AppItem> appList = null;

    try
    {
      // The last two arguments are the page size 20 and mStartnum × 20, so page 2 gives 40,
      // matching the paging in loadAppList.
      appList = AppSettings.getAppListCache().loadApps(mAdOffset, mCategoryId, 20, mStartnum * 20);
      if (appList != null && appList.isEmpty() == false)
        appStore.removeDuplicatesAndInstalled(appList);
    }
    catch (Exception e)
    {
    }

    if (handler != null)
    {
      handler.obtainMessage(messageWhat, appList).sendToTarget();
    } 
  }
}

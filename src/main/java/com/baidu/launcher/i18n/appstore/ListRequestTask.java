/*
 * Builds the query for one page of the recommend list on a worker thread and passes the resulting
 * URL to AppListLoader.requestAppList. The cate parameter depends on loadType: type 1 sends the
 * Games tag, type 2 sends the other tags joined by commas, and any other type sends the tag for
 * categoryId. The page size is fixed at 20 and counts from the precomputed start offset, and
 * device language, country, version and uid are added as parameters.
 */
package com.baidu.launcher.i18n.appstore;

import android.os.Handler;

import com.baidu.util.DeviceInfo;
import com.duapps.dulauncher.AppCategory;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class ListRequestTask
  implements Runnable
{
  private int loadType;
  private int categoryId;
  private int offset;
  private Handler handler;
  private AppListLoader appStore;

  ListRequestTask(AppListLoader loader, int type, int cateId, int startNum, Handler resultHandler)
  {
    appStore = loader;
	  loadType = type;
	  categoryId = cateId;
	  // startNum is already an item index (page × 20), not a page number.
	  offset = startNum;
	  handler = resultHandler;
  }

  public final void run()
  {
    String value = DeviceInfo.getLanguage2();
    ArrayList<BasicNameValuePair> params;
    (params = new ArrayList<BasicNameValuePair>()).add(new BasicNameValuePair("language", value));
    params.add(new BasicNameValuePair("_src", "dl"));
    value = DeviceInfo.getVersionName();
    params.add(new BasicNameValuePair("log-appVer", value));
    // The country code is upper-cased before it is sent as _branch.
    value = DeviceInfo.getCountry2().toUpperCase();
    params.add(new BasicNameValuePair("_branch", value));
    if (this.loadType == 1)
      value = AppListLoader.getGamesCategoryName();
    else if (this.loadType== 2)
      value = AppListLoader.getCategoryNamesJoined();
    else
      value = AppListLoader.getCategoryName(this.categoryId);
    params.add(new BasicNameValuePair("cate", value));
    value = String.valueOf(this.offset);
    params.add(new BasicNameValuePair("offset", value));
    value = String.valueOf(20);
    params.add(new BasicNameValuePair("limit", value));
    params.add(new BasicNameValuePair("order", "1"));
    value = DeviceInfo.getUid();
    params.add(new BasicNameValuePair("log-uuid", value));
    params.add(new BasicNameValuePair("picsize", "3"));
    // placementId depends only on categoryId, not on loadType.
    if (this.categoryId == AppCategory.Games.ordinal())
      params.add(new BasicNameValuePair("placementId", "4"));
    else
      params.add(new BasicNameValuePair("placementId", "3"));
    // The string v.a returns from the base URL and these parameters is the URL that requestAppList
    // fetches.
    value = android.support.v4.app.v.a(AppListLoader.getRecommendUrl(), params);
    this.appStore.requestAppList(value, this.loadType, this.categoryId, this.handler);
  }
}

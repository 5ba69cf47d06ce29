package com.baidu.launcher.i18n.search;

import android.support.v4.app.v;

import com.android.volley.Response;
import com.baidu.launcher.i18n.dusettings.SearchEngineSettings;

class SearchPage$SugHotSiteTask$1 implements Response.Listener<SearchPage$HotSiteResponse> {
  final SearchPage$SugHotSiteTask hotSiteTask;

  SearchPage$SugHotSiteTask$1(SearchPage$SugHotSiteTask task) {
    this.hotSiteTask = task;
  }

  /**
   * Only a successful, non-empty result replaces the shown sites and the file cache. Otherwise the
   * view is hidden only if still INVISIBLE, keeping earlier sites.
   */
  public void onResponse(SearchPage$HotSiteResponse response) {
    try {
      if ((response != null) && (response.isSuccess()) && (response.getResult() != null) && (!response.getResult().isEmpty())) {
        if (this.hotSiteTask.searchPage.sugHotSite != null) {
          this.hotSiteTask.searchPage.sugHotSite.setData(response.getResult());
          this.hotSiteTask.searchPage.sugHotSite.setVisibility(0);
        }
        SearchPage$SaveHotSearchOrSiteCache.saveHotSiteCache(response.getResult());
        // Runs only after the new sites are cached, and only when the notification bar setting is
        // on.
        if (SearchEngineSettings.isNotificationBarShown()) {
          v.b(this.hotSiteTask.searchPage.launcherMain);
        }
      } else if ((this.hotSiteTask.searchPage.sugHotSite != null) && (this.hotSiteTask.searchPage.sugHotSite.getVisibility() == 4)) {
        this.hotSiteTask.searchPage.sugHotSite.setVisibility(8);
        return;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

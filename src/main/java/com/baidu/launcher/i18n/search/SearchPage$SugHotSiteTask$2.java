package com.baidu.launcher.i18n.search;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.util.log.ErrorLogger;

class SearchPage$SugHotSiteTask$2 implements Response.ErrorListener {
  final SearchPage$SugHotSiteTask hotSiteTask;

  SearchPage$SugHotSiteTask$2(SearchPage$SugHotSiteTask task) {
    this.hotSiteTask = task;
  }

  /**
   * Failures are only logged, and the view is left as it is.
   */
  public void onErrorResponse(VolleyError error) {
    ErrorLogger.logError(error.toString());
  }
}

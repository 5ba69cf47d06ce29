package com.baidu.launcher.i18n.search;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.GsonRequest;
import com.baidu.launcher.i18n.api.NetworkRequestManager;

class SearchPage$SugHotSiteTask {
  final SearchPage searchPage;

  SearchPage$SugHotSiteTask(SearchPage page) {
    this.searchPage = page;
  }

  /**
   * Unlike hot search, the language passes unchanged. The country is upper-cased, falling back to
   * ID when null. Cancelling by tag keeps only the newest request.
   */
  protected void execute(String... localeCountry) {
    NetworkRequestManager.getInstance().cancelAll("sughotsite");
    StringBuilder url = new StringBuilder();
    url.append(ApiUrls.getInstance().getHotsiteUrl())
      .append("&la=" + localeCountry[0])
      .append("&co=" + (localeCountry[1] != null ? localeCountry[1].toUpperCase() : "ID"));

    Response.Listener<SearchPage$HotSiteResponse> listener = new SearchPage$SugHotSiteTask$1(this);
    Response.ErrorListener errorListener = new SearchPage$SugHotSiteTask$2(this);
    GsonRequest<SearchPage$HotSiteResponse> request = new GsonRequest<SearchPage$HotSiteResponse>(url.toString(), SearchPage$HotSiteResponse.class,
      listener,
      errorListener);
    // Three attempts with timeouts of 2 s, 6 s and 18 s.
    request.setRetryPolicy(new DefaultRetryPolicy(2000, 2, 2.0F));
    NetworkRequestManager.getInstance().addRequest(request, "sughotsite");
  }
}

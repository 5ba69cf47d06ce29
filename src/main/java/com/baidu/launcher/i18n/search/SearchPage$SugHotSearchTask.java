package com.baidu.launcher.i18n.search;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.NetworkRequestManager;

class SearchPage$SugHotSearchTask {
  final SearchPage searchPage;

  SearchPage$SugHotSearchTask(SearchPage page) {
    this.searchPage = page;
  }

  /**
   * localeCountry[0] is the language and [1] the country; both must be present. Cancelling by tag
   * first leaves only the newest request.
   */
  protected void execute(String... localeCountry) {
    NetworkRequestManager.getInstance().cancelAll("sughotsearch");
    StringBuilder url = new StringBuilder();
    url.append(ApiUrls.getInstance().getContentCardUrl());

    // Chinese is requested as English, and this overwrites the caller's array element.
    if ("zh".equals(localeCountry[0])) {
      localeCountry[0] = "en";
    }
    url.append("&la=" + localeCountry[0]).append("&co=" + localeCountry[1]);

    Response.Listener<String> listener = new SearchPage$SugHotSearchTask$1(this);
    Response.ErrorListener errorListener = new SearchPage$SugHotSearchTask$2(this);
    StringRequest request = new StringRequest(url.toString(), listener,
      errorListener);
    // Three attempts with timeouts of 2 s, 6 s and 18 s, each growing by twice the last.
    request.setRetryPolicy(new DefaultRetryPolicy(2000, 2, 2.0F));
    NetworkRequestManager.getInstance().addRequest(request, "sughotsearch");
  }
}

/*
 * Volley string request that sends the device uid and app version as the log-uuid and log-appVer
 * headers.
 */
package com.baidu.launcher.i18n.appstore;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

final class HeaderStringRequest extends StringRequest
{
  HeaderStringRequest(AppListLoader loader, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener)
  {
    // 0 is Request.Method.GET in Volley.
    super(0, url, listener, errorListener);
  }
  @Override
  public final Map<String, String> getHeaders()
  {
    HashMap<String, String> headers;
    // Builds the map on each call, so the current uid and version are read whenever Volley asks
    // for headers.
    String value = DeviceInfo.getUid();
    (headers = new HashMap<String, String>()).put("log-uuid", value);
    value = DeviceInfo.getVersionName();
    headers.put("log-appVer", value);
    return headers;
  }
}

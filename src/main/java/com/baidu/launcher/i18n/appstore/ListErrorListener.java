/*
 * Handles a failed list request by printing the error and posting an empty message with what = 17.
 */
package com.baidu.launcher.i18n.appstore;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ListErrorListener
  implements Response.ErrorListener
{
  private Handler handler;
  private AppListLoader appStore;

  ListErrorListener(AppListLoader loader, Handler resultHandler)
  {
    this.appStore = loader;
    this.handler = resultHandler;
  }

  public final void onErrorResponse(VolleyError error)
  {
    error.printStackTrace();
    // No list or error object travels with the message, so the receiver learns only that the
    // request failed.
    if (this.handler != null)
      this.handler.obtainMessage(17).sendToTarget();
  }
}

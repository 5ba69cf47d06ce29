/*
 * Loads an ItemSource on a background thread. Then, on the UI thread, it hands the source to the
 * grid adapter, shows the list in place of the empty view and notifies the adapter.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.os.AsyncTask;

final class MediaLoadTask
  extends AsyncTask
{
  private ItemSource loader;
  private MediaGridActivity host;

  MediaLoadTask(MediaGridActivity activity, ItemSource source)
  {
    host = activity;
    loader = source;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    loader.load();
    return null;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    host.adapter.mediaSource = loader;
    host.listView.setVisibility(android.view.View.VISIBLE);
    host.emptyView.setVisibility(android.view.View.GONE);
    // setFlags(0, 16) clears only the window flag bits covered by mask 16 and leaves every other
    // flag as it was.
    host.getWindow().setFlags(0, 16);
    host.adapter.notifyDataSetChanged();
  }
}

/*
 * Forwards every data-set change reported by an adapter to the grid activity, which then refreshes
 * its selection UI.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.database.DataSetObserver;

final class AdapterObserver
  extends DataSetObserver
{
  private MediaGridActivity loader;

  AdapterObserver(MediaGridActivity activity)
  {
    loader = activity;
  }

  @Override
  public final void onChanged()
  {
    loader.updateSelectionUi();
  }
}

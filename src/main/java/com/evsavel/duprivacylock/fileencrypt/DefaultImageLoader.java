package com.evsavel.duprivacylock.fileencrypt;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Plain ImageLoader subclass with no overrides, giving each screen its own instance.
 */
final class DefaultImageLoader
  extends ImageLoader
{
  public DefaultImageLoader() {}
}

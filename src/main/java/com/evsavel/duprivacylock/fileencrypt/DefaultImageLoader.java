package com.evsavel.duprivacylock.fileencrypt;

import com.b.a.b.f_2;

/**
 * Plain f_2 subclass with no overrides, giving each screen its own instance.
 */
final class DefaultImageLoader
  extends f_2
{
  public DefaultImageLoader() {}
}

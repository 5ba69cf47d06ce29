package com.evsavel.duprivacylock.fileencrypt;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Adds no behavior of its own; every callback comes from ImageLoader.
 */
final class DefaultDisplayListener extends ImageLoader {
	public DefaultDisplayListener() {
	}
}

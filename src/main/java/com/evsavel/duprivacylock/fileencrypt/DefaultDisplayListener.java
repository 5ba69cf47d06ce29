package com.evsavel.duprivacylock.fileencrypt;

import com.b.a.b.f_2;

/**
 * Adds no behavior of its own; every callback comes from f_2.
 */
final class DefaultDisplayListener extends f_2 {
	public DefaultDisplayListener() {
	}
}

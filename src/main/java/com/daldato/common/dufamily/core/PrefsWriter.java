/*
 * Declares three write operations on a keyed store: set a boolean flag, remove a key, and clear.
 */
package com.daldato.common.dufamily.core;

public interface PrefsWriter {
	public void putFlag(String key, boolean flag);

	void remove(String key);

	void clear(String timestamps);
}

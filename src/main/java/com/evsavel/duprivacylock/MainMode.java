/*
 * Main activity modes; launch extras pick one by ordinal, saved state by name.
 */
package com.evsavel.duprivacylock;

public enum MainMode {
	START_MAIN_SETTING,
	VERIFY_PASSWORD,
	RESET_PASSWORD,
	UNLOCK_SCREEN
}

/*
 * Modes for the password screens; PasswordActivity asks PatternLockCallback for the VERIFY
 * screen's intent.
 */
package com.evsavel.duprivacylock.lock;

public enum PasswordMode {
   VERIFY,
   RESET,
   UNLOCKAPP,
   RESRT_PATTERN,
   RESET_PASSCODE;
}

package com.evsavel.duprivacylock.list;

/**
 * Told by StickyLayout about touches on it.
 */
interface ScrollListener {
    /** A touch went down at x. */
    void hideButtonAt(float x);

    /** Whether the list inside is scrolled to its top. */
    boolean isAtTop();
}

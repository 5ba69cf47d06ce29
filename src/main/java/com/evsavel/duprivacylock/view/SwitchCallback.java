/*
 * It has one method, with no arguments and no result, so only the event itself is passed.
 */
package com.evsavel.duprivacylock.view;

/**
 * Told when SlideButton is switched by the user.
 */
public interface SwitchCallback {
    void onToggle();
}

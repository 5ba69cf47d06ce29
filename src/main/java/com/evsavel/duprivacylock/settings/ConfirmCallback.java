/*
 * Callback that ConfirmDialog runs after it dismisses itself on a confirm click.
 */
package com.evsavel.duprivacylock.settings;

public interface ConfirmCallback {
    void onConfirm();
}

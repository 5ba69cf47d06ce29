/*
 * Callback for the title bar's back button.
 */
package com.daldato.common.dufamily.core.ui;

/**
 * Told when the title bar's back button is pressed.
 */
public interface BackListener {
    void onBack();
}
